/*
 * Serializable line item holding name and price text plus its DiscountOrCostEnum kind.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as i_2

@Serializable
class DiscountOrCostUIModel {
    @Contextual
    var name : i_2? = null
    var price : String? = null
    /**
     * New rows count as COST until some other type is set.
     */
    var type : DiscountOrCostEnum? = DiscountOrCostEnum.COST
}
