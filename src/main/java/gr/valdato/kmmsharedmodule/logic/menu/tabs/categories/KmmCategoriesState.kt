/*
 * Screen state: category items, which stay null until loaded, plus a flag asking the tab to scroll
 * to top.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISectionsData

data class KmmCategoriesState(
    val categories: ArrayList<HomeUISectionsData.CategoryUIItem>? = null,
    val scrollTabToTop: Boolean = false
)
