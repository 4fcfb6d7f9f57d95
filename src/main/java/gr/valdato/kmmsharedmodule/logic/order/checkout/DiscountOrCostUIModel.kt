package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc

@Serializable
class DiscountOrCostUIModel {
    /**
     * Needs a serializer for StringDesc registered in the SerializersModule.
     */
    @Contextual
    var name : StringDesc? = null
    var price : String? = null
    /**
     * A missing type field decodes as COST.
     */
    var type : DiscountOrCostEnum? = DiscountOrCostEnum.COST
}
