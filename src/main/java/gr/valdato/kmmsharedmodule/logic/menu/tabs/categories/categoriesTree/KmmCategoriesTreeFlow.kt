/*
 * Navigation events from the categories tree; closing the screen is the only one.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

sealed class KmmCategoriesTreeFlow {
  object CloseScreen : KmmCategoriesTreeFlow()
}
