/*
 * Decides what a requested cart quantity change does for a product or offer. It checks three cases
 * in order. If the quantity limit is reached, it calls the reachedMaxQuantity callback. If the
 * item must be configured on its details screen first, it opens that screen. Otherwise it saves
 * the quantity in DBCartPrefs and calls updateState.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.enums.SpecialOfferTypeEnum
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs

/**
 * True only when moving to quantity 1 for an item not yet in the cart: for a product that has a
 * MYO entry for its sku, or for a GROUPED special offer.
 */
private fun IProductType?.hasToOpenProductDetails(newCartQuantity: Int) = when (this) {
    is ProductModelV3 -> newCartQuantity == 1 && !isInCart() && DBMyoPrefs.getMyoProductBySku(sku) != null
    is OfferModelV3 -> newCartQuantity == 1 && !isInCart() && getSpecialOfferType() == SpecialOfferTypeEnum.GROUPED
    else -> false
}

private fun IProductType?.isChoiceOffer(): Boolean {
    return this is OfferModelV3 && isChoiceOffer()
}

fun IProductType?.reachedMaxQuantity(newCartQuantity: Int): Boolean {
    val currentQuantity: Int? = when (this) {
        is ProductModelV3 -> cartQuantity
        is OfferModelV3 -> cartQuantity
        else -> null
    }
    val quantityLimit: Int? = when (this) {
        is ProductModelV3 -> maxQuantity
        is OfferModelV3 -> maxQuantity
        else -> null
    }
    // Both checks must hold: greaterThan has to judge the new quantity above the current
    // cartQuantity and also above maxQuantity.
    return newCartQuantity.greaterThan(currentQuantity) && newCartQuantity.greaterThan(quantityLimit)
}

fun IProductType?.performCartQuantityUpdate(
    newCartQuantity: Int,
    reachedMaxQuantity: () -> Unit,
    openProduct: (isChoiceOffer: Boolean) -> Unit,
    updateState: () -> Unit
) {
    when {
        this.reachedMaxQuantity(newCartQuantity) -> reachedMaxQuantity()
        hasToOpenProductDetails(newCartQuantity) -> {
            val choiceOffer = isChoiceOffer()

            // Choice offers open their details without saving a quantity. Other items are saved
            // first, so the cart already holds the new quantity when openProduct runs.
            if (!isChoiceOffer()) DBCartPrefs.updateCartQuantity(this, newCartQuantity)

            openProduct(choiceOffer)
        }
        else -> {
            DBCartPrefs.updateCartQuantity(this, newCartQuantity)
            updateState()
        }
    }
}
