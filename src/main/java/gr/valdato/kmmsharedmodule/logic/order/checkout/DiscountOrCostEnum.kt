/*
 * Kinds of checkout line item, each holding a fixed type string.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

enum class DiscountOrCostEnum(val type : String){
    COST("Cost"),
    DISCOUNT("Discount"),
    TOTAL("Total")

}
