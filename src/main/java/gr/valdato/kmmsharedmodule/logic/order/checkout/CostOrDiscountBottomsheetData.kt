/*
 * Serializable bottom sheet content: a title, a discount flag, total text and a list of cost or
 * discount rows.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as i_2

@Serializable
class CostOrDiscountBottomsheetData {
    /**
     * Serializing this needs a StringDesc serializer registered as contextual, or it fails at
     * runtime.
     */
    @Contextual
    var title: i_2? = null
    var isDiscount : Boolean? = false
    var total : String? = null
    var discountsOrCosts : ArrayList<DiscountOrCostUIModel>? = null
}
