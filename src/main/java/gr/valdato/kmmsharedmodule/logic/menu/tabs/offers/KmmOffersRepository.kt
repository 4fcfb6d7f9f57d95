/*
 * Fetches offer listings for the offers screen and turns them into product sections grouped for
 * display. fetchOffers routes each call by the tab flags to one of three request paths, and each
 * path builds its job with performRequest, stores it in fetchOffersJob and starts it. Each
 * response is synced with the cart through DBCartPrefs and merged into the already visible
 * sections by buildProductsSectionsForOffers. The caller then gets the merged sections and a page
 * count. Separate helpers supply the two fixed offer tab categories and a filtered copy of the
 * stored category tree.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.OffersResponseV3
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.enums.OffersSortingType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.buildCategoryALLOffers
import gr.valdato.kmmsharedmodule.utils.buildCategorySpecialOffers
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsForOffers
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.ProductsGroupBy

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

class KmmOffersRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Holds the job of the most recent request; every fetch path overwrites it before starting, so
     * only the latest job is reachable through this field.
     */
    var fetchOffersJob: Job? = null

    /**
     * fetchOffers checks isForAllOffersTab first, so when both flags are true the all-offers path
     * wins; when both are false it falls back to products with an offer.
     */
    data class OffersFilteringOptions(
        val isForAllOffersTab: Boolean,
        val isForSpecialOffersTab: Boolean
    )
    /**
     * visibleOffers are the sections already on screen; they are passed as currentProductsSections
     * so each new page is built on top of them. pageNumber reaches only the products-with-offer
     * request, because the special offers request always asks for page 0.
     */
    data class OffersFiltering(
        val pageNumber: Int,
        val selectedCategoryId: String?,
        val visibleOffers: ArrayList<ProductsSectionModel>?,
        val sortingType: ProductsSortingType,
        val isFetchingSpecialOffers: Boolean
    )


    /**
     * Fetching functions
     */

    private fun fetchAllOffers(
        filtering: OffersFiltering,
        filteringOptions: OffersFilteringOptions,
        completionBlock: ((sections: ArrayList<ProductsSectionModel>, totalPages: Int) -> Unit),
        errorBlock: ((errorModel: KmmErrorWrapperModel, isSpecialOfferError: Boolean) -> Unit)
    ) {
        /**
         * Inside the all-offers tab this flag picks the source, and the error callback's second
         * argument records which source failed: true for special offers, false for products with
         * an offer.
         */
        if (filtering.isFetchingSpecialOffers) {
            fetchSpecialOffers(
                filtering = filtering,
                filteringOptions = filteringOptions,
                completionBlock = completionBlock,
                errorBlock = { errorBlock(it, true) }
            )
        } else {
            fetchProductsWithOffer(
                filtering = filtering,
                completionBlock = completionBlock,
                errorBlock = { errorBlock(it, false) })
        }
    }

    private fun fetchProductsWithOffer(
        filtering: OffersFiltering,
        completionBlock: ((sections: ArrayList<ProductsSectionModel>, totalPages: Int) -> Unit),
        errorBlock: ((errorModel: KmmErrorWrapperModel) -> Unit)
    ) {
        // performRequest returns a job that is kept in fetchOffersJob and started explicitly after
        // assignment.
        fetchOffersJob = performRequest<ProductsResponseV3>(
            completionBlock = {
                if (!it.data.isNullOrEmpty()) {

                    // Products are synced with the cart before grouping, so the sections carry the
                    // cart's current state for each product.
                    val productsWithLatestOffers =DBCartPrefs.syncV3ProductsWithCart(it.data)

                    val sections =buildProductsSectionsForOffers(
                        newProducts = productsWithLatestOffers,
                        currentProductsSections = filtering.visibleOffers,
                        groupBy = ProductsGroupBy.ROOT)

                    // A missing totalPages is reported as 0.
                    completionBlock(sections, it.totalPages ?: 0)
                } else {

                    // A null or empty page leaves the screen unchanged: the visible sections, or
                    // an empty list when there are none, are returned with 0 total pages.
                    completionBlock(
                        filtering.visibleOffers ?: arrayListOf(), 0
                    )
                }
            },
            errorBlock = { errorBlock(it) },
            request = {
                api.productsApiServices().getProductsV3(
                    categoryId = filtering.selectedCategoryId,
                    pageNumber = filtering.pageNumber,
                    sorting = filtering.sortingType,
                    withOffer = true

                )
            }
        )
        fetchOffersJob?.start()
    }

    private fun fetchSpecialOffers(
        filtering: OffersFiltering,
        filteringOptions: OffersFilteringOptions,
        completionBlock: ((sections: ArrayList<ProductsSectionModel>, totalPages: Int) -> Unit),
        errorBlock: ((KmmErrorWrapperModel) -> Unit)
    ) {
        // Only offers whose isSpecialOffer is exactly true are kept, so a null flag counts as not
        // special. If data is null, the null list is passed straight to the cart sync.
        fetchOffersJob = performRequest<OffersResponseV3>(
            completionBlock = {

                val allSpecialOffers = it.data?.filter { offer ->
                    offer.isSpecialOffer == true
                }?.toCollection(ArrayList())

                val sections =buildProductsSectionsForOffers(
                    newProducts = DBCartPrefs.syncV3OffersWithCart(allSpecialOffers),
                    currentProductsSections = filtering.visibleOffers,
                    groupBy =  if(filteringOptions.isForAllOffersTab){
                        // On the all-offers tab, special offers are grouped by root category like
                        // the product path. On the special offers tab they stay ungrouped.
                        ProductsGroupBy.ROOT
                    } else {
                        ProductsGroupBy.NONE
                    }
                )

                completionBlock(sections, it.totalPages ?:0)
            },
            errorBlock = errorBlock,
            request = {
                api.productsApiServices().getOffersV3(
                    pageNumber = 0,
                    pageSize =  null,
                    sorting =  when (filtering.sortingType) {
                        // Maps the product sort order to the offers sort order; any other product
                        // sorting type falls back to DEFAULT. For example, LOWEST_PRICE becomes
                        // OffersSortingType.LOWEST_PRICE.
                        ProductsSortingType.ALPHABETICALLY -> OffersSortingType.ALPHABETICALLY
                        ProductsSortingType.DEFAULT -> OffersSortingType.DEFAULT
                        ProductsSortingType.LOWEST_PRICE -> OffersSortingType.LOWEST_PRICE
                        ProductsSortingType.HIGHEST_PRICE -> OffersSortingType.HIGHEST_PRICE
                        else -> OffersSortingType.DEFAULT
                    }
                )
            }
        )
        fetchOffersJob?.start()
    }

    fun fetchOffers(
        filtering: OffersFiltering,
        filteringOptions: OffersFilteringOptions,
        completionBlock: ((sections: ArrayList<ProductsSectionModel>, totalPages: Int) -> Unit),
        errorBlock: ((errorModel: KmmErrorWrapperModel, isSpecialOfferError: Boolean) -> Unit)
    ) {
        if (filteringOptions.isForAllOffersTab) {
            fetchAllOffers(
                filtering = filtering,
                filteringOptions = filteringOptions,
                completionBlock = completionBlock,
                errorBlock = errorBlock
            )
        } else if (filteringOptions.isForSpecialOffersTab) {
            fetchSpecialOffers(
                filtering = filtering,
                filteringOptions = filteringOptions,
                completionBlock = completionBlock,
                errorBlock = { errorBlock(it, false) }
            )
        } else {
            // Reached when neither tab flag is set. Errors from this path are reported with
            // isSpecialOfferError false.
            fetchProductsWithOffer(
                filtering = filtering,
                completionBlock = completionBlock,
                errorBlock = { errorBlock(it, false) }
            )
        }
    }

    /**
     * Helper functions
     */
    // Returns the ALL and SPECIAL OFFERS categories
    fun getOfferTabs(): ArrayList<CategoryModel> =
        arrayListOf(
            buildCategoryALLOffers(),
            buildCategorySpecialOffers()
        )

    // Returns root categories with at least one offer, keeping only their subcategories with offers
    fun getRootCategoriesWithOffers() =
        ArrayList<CategoryModel>().apply {
            // A null category tree yields an empty list. Each kept root has its subCategories list
            // reassigned on the object returned by AppPrefs.
            AppPrefs.getCategoriesTree()?.forEach { tree ->
                // Process parent
                if (tree.numberOfProductsToDisplayWithOffer.greaterThan(0)) {
                    // Process children
                    tree.subCategories = tree.subCategories?.filter {
                        // For example, a root with offers whose children report 0 and 2 products
                        // with offers is kept with only the second child. A root with null
                        // subCategories keeps null.
                        it.numberOfProductsToDisplayWithOffer.greaterThan(0)
                    }?.toCollection(ArrayList())
                    add(tree)
                }
            }
        }

}
