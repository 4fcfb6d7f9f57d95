/*
 * Bundles the display values for a cart product's edit buttons: the texts, the current cart
 * quantity, the quantity animation flag and its text, and the button type.
 */
package gr.valdato.wave_grocery.customViews

import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType

data class EditCartProductButtonsData(
    val quantityButtonText : String?,
    val priceString : String?,
    val currentCartQuantity : Int,
    val showQuantityAnimation : Boolean,
    val quantityAnimationText : String?,
    val cartButtonType: CartButtonType?
)
