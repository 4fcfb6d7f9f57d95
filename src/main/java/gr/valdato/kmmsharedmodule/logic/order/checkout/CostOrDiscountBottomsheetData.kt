package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc

@Serializable
class CostOrDiscountBottomsheetData {
    /**
     * Encoding or decoding fails unless the SerializersModule in use registers a serializer for
     * StringDesc.
     */
    @Contextual
    var title: StringDesc? = null
    var isDiscount : Boolean? = false
    var total : String? = null
    var discountsOrCosts : ArrayList<DiscountOrCostUIModel>? = null
}
