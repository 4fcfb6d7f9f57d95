/*
 * Actions the categories tree screen forwards: closing it, or picking categories by root and
 * subcategory id.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmCategoriesTreeIntents : KmmBaseIntents {

  fun onScreenClose()
  fun onSelectedCategory(rootCategoryId: String?, subCategoryId: String?)
}
