/*
 * Describes a discount campaign as serialized JSON with kotlinx.serialization, nesting its
 * discount and threshold parts; every field is nullable, so JSON nulls decode.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountCampaignModel (
    @SerialName("_id")
    var id: String?,
    var name: String?,
    var enabled: Boolean?,
    var discount: DiscountModel?,
    var threshold: ThresholdModel?,
    var tag: String?,
    var createdAt: String?,
    var updatedAt: String?
) {
    /**
     * Discount details; the type string says how value applies.
     */
    @Serializable
    data class DiscountModel (
        var type: String?,
        var appliesOn: String?,
        var value: Double?
    )

    /**
     * Threshold with an integer value.
     */
    @Serializable
    data class ThresholdModel(
        var appliesOn: String?,
        var value: Int?
    )
}
