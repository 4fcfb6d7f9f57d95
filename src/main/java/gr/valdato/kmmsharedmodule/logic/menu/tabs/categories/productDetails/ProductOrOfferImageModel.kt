/*
 * Holds two optional image URL strings and exposes them under shorter alias names.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

data class ProductOrOfferImageModel(
    val imageUrlToLoad: String? = null,
    val imageUrlToLoadHigher: String? = null
)
{
    /**
     * Getters with no backing field, so they always return the constructor values.
     */
    val placeholderUrl get() = imageUrlToLoad
    val url get() = imageUrlToLoadHigher
}
