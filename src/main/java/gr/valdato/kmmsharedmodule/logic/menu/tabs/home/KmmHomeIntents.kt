/*
 * Declares, on top of KmmBaseIntents, the actions a home screen can invoke: reloading sections and
 * time slots, and handling clicks on banners, products, categories and the cart.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmHomeIntents : KmmBaseIntents {
    fun updateHomeSections()
    fun updateTimeSLots()
    fun onProfileImageClick()
    /**
     * Both banner handlers take a nullable banner item.
     */
    fun onMiniBannerClick(banner: HomeUISectionsData.BannerUIItem?)
    fun onCarouselBannerClick(banner: HomeUISectionsData.BannerUIItem?)

    fun onDeliveryOptionsClick()
    fun onPromotedProductClick(identifier: String)
    fun onCartClick()

    fun onShowAllCategoriesClick()
    fun onCategoryClick(categoryId: String?)
    fun showListsBottomsheet(sku: String)
    fun changeCartQuantityOfPromotedProduct(identifier: String, cartQuantity: Int)
    fun scrollTabToTop(value: Boolean)
    fun snackbarClosed()

}
