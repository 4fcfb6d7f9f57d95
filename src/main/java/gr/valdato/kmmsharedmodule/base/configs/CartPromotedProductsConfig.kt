/*
 * Serializable settings for promoted cart products; every field is nullable and stays null when
 * absent from input.
 */
package gr.valdato.kmmsharedmodule.base.configs

import kotlinx.serialization.Serializable

@Serializable
class CartPromotedProductsConfig {
    var icon: String? = null
    var title: String? = null
    var subtitle: String? = null
    var products: ArrayList<String>? = null
    var enabled: Boolean? = null
    var groupByCategory: Boolean? = null
}
