/*
 * Formats an order product's quantity and total price as display strings and makes a
 * field-by-field copy of it. buildQuantityString picks a unit from the uom and the size of the
 * quantity, and getPricePerQuantityStrings pairs its result with the price string.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.OrderProductModel
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.prettifyQuantity
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import kotlin.math.roundToInt

private fun OrderProductModel.buildQuantityString(): String {
    // A missing quantity counts as 1.0, so it always takes one of the whole-unit or piece
    // branches.
    var quantity = this.quantity ?: 1.0
    val unitOfMeasurement = this.uom?.uppercase()

    val unit = when {
        // if quantity is less than 1 and uom is kg or lt, we display grams or milliliters
        quantity < 1 && unitOfMeasurement == UnitOfMeasurementEnum.KG.uom -> {
            // Below one unit the value switches to the sub-unit, e.g. 0.25 with the KG uom becomes
            // 250 with the KG sub-unit shortcut.
            quantity *= 1000
            UnitOfMeasurementEnum.KG.subUomShortcut
        }
        quantity < 1 && unitOfMeasurement == UnitOfMeasurementEnum.LT.uom -> {
            quantity *= 1000
            UnitOfMeasurementEnum.LT.subUomShortcut
        }
        quantity >= 1 && unitOfMeasurement == UnitOfMeasurementEnum.KG.uom -> {
            UnitOfMeasurementEnum.KG.uomShortcut
        }
        quantity >= 1 && unitOfMeasurement == UnitOfMeasurementEnum.LT.uom -> {
            UnitOfMeasurementEnum.LT.uomShortcut
        }
        else -> {
            // Any other uom, including a null one, falls to the piece shortcut with the quantity
            // left unchanged.
            UnitOfMeasurementEnum.PIECE.uomShortcut
        }
    }.lowercase()

    return "${quantity.prettifyQuantity()}$unit"
}

/**
 * finalPrice is divided by 100 and multiplied by the quantity, e.g. finalPrice 250 and quantity
 * 2.0 give 5.0 before prettifyPrice and the euro sign; a null price gives 0.
 */
fun OrderProductModel.getPriceForQuantityString() =
    "${(((this.finalPrice ?: 0) / 100.0) * (this.quantity ?: 1.0)).prettifyPrice()}€"

fun OrderProductModel.getPricePerQuantityStrings() =
    Pair(getPriceForQuantityString(), getQuantityString())

/**
 * The quantity is divided by stepToUom and rounded to the nearest Int, e.g. 1.5 with step 0.5
 * gives 3; a null step divides by 1 and a null quantity gives 1.
 */
fun OrderProductModel.getQuantity() =
    this.quantity?.div(this.stepToUom ?: 1.0)?.roundToInt() ?: 1

fun OrderProductModel.getQuantityString() = buildQuantityString()

fun OrderProductModel.newCopy() =
    OrderProductModel().also {
        it.id = this.id
        it.productId = this.productId
        it.name = this.name
        it.sku = this.sku
        it.categoryName = this.categoryName
        it.quantity = this.quantity
        it.finalPrice = this.finalPrice
        it.uom = this.uom
        it.isWeighed = this.isWeighed
        it.stepToUom = this.stepToUom
        // options and tags are assigned by reference, so the copy points to the same objects as
        // the source.
        it.options = this.options
        it.tags = this.tags
        it.vat = this.vat
        it.comments = this.comments
    }
