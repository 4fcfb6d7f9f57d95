/*
 * Loads one page of products for a category and turns it into display sections, and reads sub and
 * third-level category lists from the cached category tree. fetchProducts passes the request and
 * callbacks to performRequest, stores the returned job and starts it. On success, the products are
 * synced with the cart and built into sections together with the currently visible ones, then the
 * sections and total pages go to the caller.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.ProductsGroupBy
import gr.valdato.kmmsharedmodule.utils.buildProductsSections
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3

class KmmProductsMenuRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Replaced on every fetchProducts call.
     */
    var fetchProductsJob: Job? = null

    fun fetchProducts(
        filtering: ProductsFiltering,
        filteringOptions: ProductsFilteringOptions,
        completionBlock: (ArrayList<ProductsSectionModel>, totalPages: Int) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Grouping is SUB_THIRD when isForAllSub is true, otherwise THIRD; a missing totalPages is
        // reported as 0.
        fetchProductsJob = performRequest(
            completionBlock = { data: ProductsResponseV3 ->
                val sectionList = buildProductsSections(
                    newProducts = DBCartPrefs.syncV3ProductsWithCart(data.data),
                    currentProductsSections = filtering.visibleProducts,
                    groupBy = if (filteringOptions.isForAllSub) ProductsGroupBy.SUB_THIRD else ProductsGroupBy.THIRD
                )
                completionBlock(
                    sectionList,
                    data.totalPages ?: 0
                )
            },
            errorBlock = errorBlock,
            request = {
                api.productsApiServices().getProductsV3(
                    categoryId = filtering.selectedCategoryId,
                    pageNumber = filtering.pageNumber,
                    sorting = filtering.sortingType
                )
            }
        )
        // Job.start returns false and does nothing if the job is already running.
        fetchProductsJob?.start()
    }

    /**
     * Null when the tree is absent or no root id matches; a null id matches only a root whose id
     * is null. A match yields a new ArrayList.
     */
    fun getSubCategories(selectedRootCategoryId: String?): ArrayList<CategoryModel>? =
        AppPrefs.categoriesTree?.firstOrNull { it.id == selectedRootCategoryId }?.subCategories
            ?.toCollection(ArrayList())

    fun getThirdCategories(
        selectedSubCategoryId: String?,
        subCategories: List<CategoryModel>?
    ): ArrayList<CategoryModel>? {
        // "CATEGORY_TYPE_ALL" means no single subcategory is chosen, so there is no third-level
        // list to show.
        if (selectedSubCategoryId == "CATEGORY_TYPE_ALL" || subCategories == null) return null
        return subCategories.firstOrNull { it.id == selectedSubCategoryId }?.subCategories
    }

    data class ProductsFiltering(
        val pageNumber: Int,
        val selectedCategoryId: String?,
        val subCategories: List<CategoryModel>?,
        val thirdCategories: List<CategoryModel>?,
        val visibleProducts: ArrayList<ProductsSectionModel>?,
        val sortingType: ProductsSortingType
    )

    /**
     * fetchProducts reads only isForAllSub, which selects the grouping.
     */
    data class ProductsFilteringOptions(
        val isForAllSub: Boolean,
        val includeCategoriesAsHeaders: Boolean = true
    )
}
