/*
 * Fetches search suggestions for a term through the products API and turns the response into one
 * optional category section and up to two product sections, which are handed to the caller's
 * completion callback. The request is built with performRequest, and the resulting job is stored
 * in fetchSuggestionsJob and then started. Errors go straight to the caller's error callback.
 */
package gr.valdato.kmmsharedmodule.logic.search

import kotlinx.coroutines.Dispatchers

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.SearchSuggestionsResponse
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsCategory
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsProduct
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.utils.getSticker
import gr.valdato.kmmsharedmodule.utils.sanitizeSearchTerm

import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

import dev.icerock.moko.resources.desc.StringDesc as i_2

/**
 * Both constructor parameters have defaults, so the repository can be built with no arguments or
 * given another coroutine context or API.
 */
class KmmSearchRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl(),
) : KmmBaseRepository() {
    /**
     * Reference to the job of the latest getSearchSuggestions call; each call overwrites it.
     */
    var fetchSuggestionsJob: Job? = null

    /**
     * Returns null when the response has no categories; otherwise the mapped items get an "all
     * categories" entry for the term at the front, so two response categories yield three items.
     */
    private fun buildCategoriesSection(
        term: String?,
        categories: ArrayList<SearchSuggestionsCategory>?,
    ): SuggestedCategoriesUISection? {
        val categories = categories
            ?.mapTo(ArrayList()) {
                SuggestedCategoriesUISection.Item(
                    id = it.category?.id,
                    type =
                        if (it.previouslySearched == true) SuggestedCategoriesUISection.Item.Type.PREVIOUSLY_SEARCHED
                        else SuggestedCategoriesUISection.Item.Type.SUGGESTION,
                    term = it.term?.sanitizeSearchTerm(),
                    subtitle = it.category?.name?.let {
                        // The subtitle exists only when the category has a name, which is inserted
                        // into the localized string.
                        getKmmString(MR.strings.search_suggestions_into_category, it)
                    },
                    resultsCount = null,
                )
            }
            ?.takeIf { it.isNotEmpty() }
            ?.apply {
                // Leading entry for the term in all categories
                add(
                    0,
                    SuggestedCategoriesUISection.Item(
                        id = null,
                        type = SuggestedCategoriesUISection.Item.Type.SUGGESTION,
                        term = term,
                        subtitle = getKmmString(MR.strings.search_suggestions_all_categories),
                        resultsCount = null,
                    )
                )
            }
        return categories?.let {
            SuggestedCategoriesUISection(
                title = getKmmString(MR.strings.search_suggestions_categories_title),
                categories = it,
            )
        }
    }

    /**
     * Maps each product to a UI item; a null isOffer counts as false.
     */
    private fun buildProductSection(
        header: i_2,
        products: ArrayList<SearchSuggestionsProduct>?,
    ) = SuggestedProductsUISection(
        title = header,
        products =
        products
            ?.mapTo(ArrayList()) {
                SuggestedProductsUISection.Item(
                    identifier = it.identifier,
                    image = it.img,
                    title = it.title,
                    subtitle = it.description,
                    sticker = it.getSticker(),
                    isOffer = it.isOffer == true,
                )
            }
    )

    /**
     * Adds at most two sections in fixed order, personal suggestions before catalog products,
     * skipping any null or empty list; e.g. no suggested but three catalog products gives one
     * catalog section, and nothing at all gives null.
     */
    private fun buildProductsSections(
        suggestedProducts: ArrayList<SearchSuggestionsProduct>?,
        catalogProducts: ArrayList<SearchSuggestionsProduct>?,
    ): ArrayList<SuggestedProductsUISection>? = ArrayList<SuggestedProductsUISection>().apply {
        if (!suggestedProducts.isNullOrEmpty())
            add(
                buildProductSection(
                    header = getKmmString(MR.strings.search_suggestions_for_you_products_title),
                    products = suggestedProducts,
                )
            )

        if (!catalogProducts.isNullOrEmpty())
            add(
                buildProductSection(
                    header = getKmmString(MR.strings.search_suggestions_catalog_products_title),
                    products = catalogProducts,
                )
            )
    }
        .takeIf { it.isEmpty() == false }

    /**
     * The API receives the raw term, while the leading category entry shows the sanitized term;
     * both sections are built only after the request succeeds.
     */
    fun getSearchSuggestions(
        term: String? = null,
        completionBlock: (SuggestedCategoriesUISection?, ArrayList<SuggestedProductsUISection>?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) {
        fetchSuggestionsJob = performRequest(
            completionBlock = { response: SearchSuggestionsResponse ->
                val categories = buildCategoriesSection(
                    term = term?.sanitizeSearchTerm(),
                    categories = response.categories,
                )
                val products = buildProductsSections(
                    suggestedProducts = response.suggestedProducts,
                    catalogProducts = response.catalogProducts,
                )
                completionBlock(
                    categories,
                    products,
                )
            },
            errorBlock = errorBlock,
            request = {
                api.productsApiServices().getSearchSuggestions(term)
            },
        )
        // Job.start returns false and does nothing if the job is already running or finished.
        fetchSuggestionsJob?.start()
    }
}
