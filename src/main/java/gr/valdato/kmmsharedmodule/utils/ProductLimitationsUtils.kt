/*
 * Derives a product's maximum orderable count. The product's own limit is used first and the
 * session's order limitations second, and the limit is then divided by the step size so the result
 * counts steps, truncated to Int.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs

/**
 * Factor between weighed quantities and their unit of measure.
 */
const val WEIGHT_DIVIDER = 1000

/**
 * Calculates the maximum product quantity limit based on their unit of measure.
 */
fun calculateMaxQuantityLimit(uom: String?, maxQuantity: Int?, stepToUom: Double?) : Int? {
    // Piece example: maxQuantity 10 and stepToUom 2.0 give 1000*10/2000 = 5; a null step divides
    // by 1000, so the result equals the limit.
    return if(uom == UnitOfMeasurementEnum.PIECE.uom) {
        (maxQuantity?.toDouble() ?: SessionPrefs.orderLimitations?.productBuyLimit?.toDouble())?.let { mQ ->
            (WEIGHT_DIVIDER * mQ / ((stepToUom?.let { it * WEIGHT_DIVIDER } ?: 1000.0))).toInt()
        }
    } else {
        // Only the session weighed limit is scaled by 1000; the product's own limit is used as is.
        // Example: a session limit of 5 becomes 5000, and stepToUom 0.5 gives 5000/500 = 10.
        val weighedQtyLimit = maxQuantity?.toDouble() ?: (SessionPrefs.orderLimitations?.weighedProductBuyLimit?.toDouble()?.times(WEIGHT_DIVIDER))
        weighedQtyLimit?.let { wql ->
            (WEIGHT_DIVIDER * (wql/WEIGHT_DIVIDER) / ((stepToUom?.let { it * WEIGHT_DIVIDER } ?: 1000.0))).toInt()
        }
    }
}

val ProductModelV3.maxQuantity : Int?
    get() = calculateMaxQuantityLimit(uom, quantityLimit, stepToUom)

/**
 * Offers take their limit directly, with no step conversion.
 */
val OfferModelV3.maxQuantity : Int?
    get() = quantityLimit ?: (SessionPrefs.orderLimitations?.offerBuyLimit)
