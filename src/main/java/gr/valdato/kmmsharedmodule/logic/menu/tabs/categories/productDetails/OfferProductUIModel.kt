/*
 * Serializable holder of four optional strings; each defaults to null, so decoding accepts input
 * missing any of them.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Serializable

@Serializable
data class OfferProductUIModel(
    val sku: String? = null,
    val name: String? = null,
    val image: String? = null,
    val productSubtitle: String? = null
)
