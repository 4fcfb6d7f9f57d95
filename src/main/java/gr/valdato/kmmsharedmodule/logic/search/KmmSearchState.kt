package gr.valdato.kmmsharedmodule.logic.search

/**
 * The defaults describe an idle screen with no suggestions and no empty state.
 */
data class KmmSearchState(
    val loadingSuggestions: Boolean = false,
    val showEmptyState: Boolean = false,
    val suggestedCategoriesSection: SuggestedCategoriesUISection? = null,
    val suggestedProductsSections: ArrayList<SuggestedProductsUISection>? = null,
)
