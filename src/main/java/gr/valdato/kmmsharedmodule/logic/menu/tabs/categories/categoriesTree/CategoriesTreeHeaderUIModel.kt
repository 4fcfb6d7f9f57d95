/*
 * Data for one root category's header row: id, icon, name.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

data class CategoriesTreeHeaderUIModel(
    val categoryId: String?,
    val icon: String?,
    val name: String?
)
