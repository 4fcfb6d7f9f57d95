/*
 * Immutable search screen state holding loading and empty-state flags plus optional category and
 * product suggestion sections, each repeated through a read-only alias property.
 */
package gr.valdato.kmmsharedmodule.logic.search

data class KmmSearchState(
    val searchersLoading: Boolean = false,
    val emptyState: Boolean = false,
    val suggestedCategories: SuggestedCategoriesUISection? = null,
    val suggestedProducts: ArrayList<SuggestedProductsUISection>? = null,
)
{
    val loadingSuggestions get() = searchersLoading
    val showEmptyState get() = emptyState
    val suggestedCategoriesSection get() = suggestedCategories
    val suggestedProductsSections get() = suggestedProducts
}
