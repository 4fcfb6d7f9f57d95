/*
 * Screen state holding the built tree sections, null by default or without a stored tree.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

data class KmmCategoriesTreeState(
    val categoriesTree: ArrayList<CategoriesTreeSectionUIModel>? = null
)
