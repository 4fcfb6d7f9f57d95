/*
 * Data for one subcategory row shown under a root category.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

data class CategoriesTreeItemUIModel(
    val categoryId: String?,
    val name: String?
)
