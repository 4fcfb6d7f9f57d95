package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

/**
 * Both URLs are optional, so either one or both may be null.
 */
data class ProductOrOfferImageModel(
    val placeholderUrl: String? = null,
    val url: String? = null
)
