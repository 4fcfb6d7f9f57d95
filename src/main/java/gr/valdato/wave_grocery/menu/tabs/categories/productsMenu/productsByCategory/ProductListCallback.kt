/*
 * Actions a product list reports to its host: cart quantity changes, opening details or the lists
 * sheet, paging and scroll-to-top completion.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

interface ProductListCallback {
    fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int)
    fun openProductDetails(identifier: String)
    fun loadMoreProducts()
    fun scrollToTopCompleted()
    fun openListsBottomSheet(sku: String)
}
