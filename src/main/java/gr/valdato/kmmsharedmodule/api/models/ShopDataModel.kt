/*
 * Serializable holder for a shop response's nullable status and date strings.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class ShopDataModel {

    var status: String? = null

    var responseDate: String? = null

}
