/*
 * Loads one page of a list's products through performRequest, applies the user's product
 * collections, syncs the products with the cart and rebuilds product sections from them and the
 * sections already shown. On success it calls completionBlock with the sections and the total page
 * count. If no products remain it calls errorBlock with null, and request errors are forwarded to
 * errorBlock.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmBaseListsRepository
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.ProductsGroupBy
import gr.valdato.kmmsharedmodule.utils.buildProductsSections
import gr.valdato.kmmsharedmodule.utils.getAllProducts
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.ListProductsResponse

/**
 * The base repository gets its lists service from the same api instance that the request lambda
 * uses.
 */
class KmmListDetailsRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl(),
) : KmmBaseListsRepository(coroutineContext, service = api.listsApiServices()) {
    /**
     * A null currentSections is treated as an empty list, and pageSize defaults to 40.
     */
    fun getListProductsPaginated(
        listId: String,
        currentSections: ArrayList<ProductsSectionModel>?,
        pageNumber: Int?,
        pageSize: Int? = 40,
        completionBlock: (ArrayList<ProductsSectionModel>, Int) -> Unit,
        errorBlock: (KmmErrorWrapperModel?) -> Unit,
    ) {
        // Keeps one product per SKU: a single variant is kept but marked unavailable when its
        // collection is not among the user's; otherwise the first variant in a user collection wins.
        fun filterByCollections(
            collections: List<String?>?,
            products: ArrayList<ProductModelV3>?,
        ): ArrayList<ProductModelV3>? {
            // When the response carries no product list, the result is null.
            products ?: return null

            return products
                .groupBy { it.sku }
                .mapNotNull { entry ->
                    if (entry.value.size == 1) {
                        return@mapNotNull entry.value.first().apply {
                            // With null collections a single variant is kept as it is. Example:
                            // with collections ["A"], a lone product of type "B" is kept but has
                            // isAvailable set to false on that same object.
                            if (collections != null && !collections.contains(collectionType)) {
                                isAvailable = false
                            }
                        }
                    } else {
                        // Example: for variants "A" and "B" with collections ["B"], the "B"
                        // variant is kept. With null collections or no match, find returns null
                        // and mapNotNull drops the whole SKU.
                        return@mapNotNull entry.value.find { collections?.contains(it.collectionType) == true }
                    }
                } as ArrayList<ProductModelV3>
        }
        // An empty or null result after the cart sync goes to errorBlock(null), and a null
        // totalPages is reported as 0.
        performRequest(
            completionBlock = { response: ListProductsResponse ->
                val productCollections = UserPrefs.productCollections
                val filteredData = filterByCollections(productCollections, response.data)
                val syncedModelV3 = DBCartPrefs.syncV3ProductsWithCart(filteredData)
                syncedModelV3?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The current sections are passed to getAllProducts together with this
                        // page. Only ProductModelV3 items are kept, they are filtered by
                        // collections again, and the sections are rebuilt with ROOT grouping.
                        getAllProducts(it, currentSections ?: ArrayList())
                            .filterIsInstanceTo(ArrayList<ProductModelV3>())
                            .let { filterByCollections(productCollections, it) }
                            .let { buildProductsSections(it, ArrayList(), ProductsGroupBy.ROOT) }
                            .let { sections ->
                                completionBlock.invoke(sections, response.totalPages ?: 0)
                            }
                    }
                    ?: errorBlock.invoke(null)
            },
            errorBlock = { errorModel ->
                errorBlock.invoke(errorModel)
            },
            request = {
                api.listsApiServices().getListProducts(
                    listId = listId,
                    pageNumber = pageNumber,
                    pageSize = pageSize
                )
            },
        )
    }
}
