/*
 * Formats an OrderOfferModel's price and quantity for display and builds a field-by-field copy of
 * it. A missing quantity counts as 1 and a missing price as 0, and prices are in cents.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.OrderOfferModel
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.prettifyQuantity
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import java.util.Locale

/**
 * E.g. price 250 with quantity 2 gives 250 / 100.0 * 2 = 5.0 before formatting.
 */
fun OrderOfferModel.getPriceForQuantityString(): String {
    return prettifyPrice((price ?: 0) / 100.0 * (quantity ?: 1)) + "€"
}

fun OrderOfferModel.getPricePerQuantityStrings(): Pair<String, String> {
    return Pair(getPriceForQuantityString(), getQuantityString())
}

fun OrderOfferModel.getQuantityString(): String {
    return buildQuantityString()
}

private fun OrderOfferModel.buildQuantityString(): String {
    // Converted to Double for prettifyQuantity, then the lowercased PIECE shortcut is appended.
    val quantityValue = (quantity ?: 1).toDouble()
    val uomShortcut = UnitOfMeasurementEnum.PIECE.uomShortcut.lowercase(Locale.ROOT)
    return quantityValue.prettifyQuantity() + uomShortcut
}

/**
 * Copies six fields onto a fresh model; products is assigned as it stands rather than rebuilt
 * here.
 */
fun OrderOfferModel.newCopy(): OrderOfferModel {
    val copy = OrderOfferModel()
    copy.offerId = this.offerId
    copy.name = this.name
    copy.quantity = this.quantity
    copy.price = this.price
    copy.image = this.image
    copy.products = this.products
    return copy
}
