/*
 * The products menu view model accepts these UI actions: picking a category, paging, going to
 * other screens, changing how many of a product is in the cart, opening lists and closing the
 * snackbar.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmProductsMenuIntents : KmmBaseIntents {
    fun setSelectedRootCategory(rootCategoryId: String?)
    fun setSelectedSubCategory(subCategoryId: String?)
    fun categoriesTreeClicked()
    fun productClicked(sku: String?)
    fun loadMoreProducts()
    fun onProductFiltersIconClick()
    fun onSearchClick()
    fun cartIconClicked()
    fun changeCartQuantityOfProduct(sku: String?, cartQuantity: Int)
    fun showListsBottomsheet(sku: String?)

    fun snackbarClosed()
}
