/*
 * Declares the user actions a search screen forwards, adding search, cancel, empty-state, close
 * and suggestion-click callbacks to the base intents.
 */
package gr.valdato.kmmsharedmodule.logic.search

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmSearchIntents : KmmBaseIntents {
    fun onCancelSearch()
    fun onEmptyStateButtonClicked()
    fun onScreenClose()
    fun onSearch(term: String?)
    fun suggestedCategoryClicked(category: SuggestedCategoriesUISection.Item?)
    fun suggestedProductClicked(product: SuggestedProductsUISection.Item?)
}
