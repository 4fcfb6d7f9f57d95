/*
 * Fetches a page of search results from the products API and turns them into product sections for
 * display. getSearchResults hands the API call to the inherited performRequest, stores the
 * returned job and starts it. On success, special offers are placed ahead of plain products, and a
 * special-offers category is prepended when any exist. The items are then built into sections,
 * synced with the cart and passed to completionBlock. SearchFiltering carries the page, category,
 * sort order and the sections already shown.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.api.IProductType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.SearchResultsCategory
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsForSearchResults
import gr.valdato.kmmsharedmodule.utils.buildSearchResultsCategorySpecialOffers
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.SearchResultsResponse

/**
 * Work runs on coroutineContext, which is Dispatchers.Default unless another is given; passing a
 * different IKmmApiServices changes the service the searches call.
 */
class KmmSearchResultsRepository(
	override var coroutineContext: CoroutineContext = Dispatchers.Default,
	private val api: IKmmApiServices = KmmApiServicesImpl(),
) : KmmBaseRepository() {

	/**
	 * Holds the job of the most recent getSearchResults call, and each call replaces it.
	 */
	var fetchSearchResultsJob: Job? = null

	fun getSearchResults(
		term: String? = null,
		filtering: SearchFiltering,
		completionBlock: (offers: ArrayList<ProductsSectionModel>, totalPages: Int, totalCount: Int) -> Unit,
		errorBlock: (error: KmmErrorWrapperModel?) -> Unit,
	) {
		// Errors go straight to the caller's errorBlock; missing totals become 0, so an empty
		// response reports zero pages and zero results.
		fetchSearchResultsJob = performRequest(
			completionBlock = { res: SearchResultsResponse ->
				val specialOffers: List<OfferModelV3>? = res?.data?.offers?.filter { it.isSpecialOffer == true }
				val products: ArrayList<ProductModelV3>? = res?.data?.products

				val items = arrayListOf<IProductType>()
				specialOffers?.let { items.addAll(it) }
				products?.let { items.addAll(it) }

				// Special offers get their own category in front of the others
				val categories: ArrayList<SearchResultsCategory>? = res?.categories
				if (!specialOffers.isNullOrEmpty() && categories != null) categories?.add(0, buildSearchResultsCategorySpecialOffers())

				val sections = items.buildProductsSectionsForSearchResults(
					currentProductsSections = filtering.visibleProducts,
					categories = categories
				)
				DBCartPrefs.syncProductsSectionsWithCart(sections)

				completionBlock(sections, res?.totalPages ?: 0, res?.totalCount ?: 0)
			},
			errorBlock = errorBlock
		) {
			api.productsApiServices().getSearchResults(
				term = term,
				categoryId = filtering.categoryId,
				pageNumber = filtering.pageNumber,
				sorting = filtering.sortingType
			)
		}.also {
			// The job is started here, after performRequest returns it and it has been stored in
			// fetchSearchResultsJob.
			it?.start()
		}
	}

	/**
	 * visibleProducts is passed to the section builder as currentProductsSections, and may be
	 * null.
	 */
	data class SearchFiltering(
		val pageNumber: Int,
		val categoryId: String?,
		val visibleProducts: ArrayList<ProductsSectionModel>?,
		val sortingType: SearchResultsSortingType
	)
}
