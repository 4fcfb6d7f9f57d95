/*
 * User actions the categories view model accepts: opening a category, search, cart, refreshing the
 * list and scroll-to-top.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmCategoriesIntents : KmmBaseIntents {
    fun categoryClicked(
        id: String
    )
    fun onSearchClick()
    fun onCartClick()
    fun updateCategories()
    fun scrollTabToTop(value: Boolean)
}
