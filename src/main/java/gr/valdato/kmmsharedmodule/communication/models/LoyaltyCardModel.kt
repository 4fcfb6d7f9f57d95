/*
 * Serializable loyalty card whose points are held as a list of PointsModel entries.
 */
package gr.valdato.kmmsharedmodule.communication.models

import kotlinx.serialization.Serializable

@Serializable
class LoyaltyCardModel {
    var cardId: String? = null
    var points: ArrayList<PointsModel>? = null
    var enabled: Boolean = false
}
