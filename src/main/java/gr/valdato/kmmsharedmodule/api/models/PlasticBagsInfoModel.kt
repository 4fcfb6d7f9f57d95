/*
 * Serializable amount and price of plastic bags, both nullable integers defaulting to null.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class PlasticBagsInfoModel {
    var amount: Int? = null
    var price: Int? = null
}
