/*
 * Pairs one root-category header with its subcategory rows, either possibly null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

data class CategoriesTreeSectionUIModel(
    val header: CategoriesTreeHeaderUIModel?,
    val items: ArrayList<CategoriesTreeItemUIModel>?
)
