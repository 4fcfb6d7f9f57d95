/*
 * Adapts a flat list of values and lambdas onto EditCartProductButtons. It packs the values into
 * EditCartProductButtonsData and routes each method of the callback interface to one of the
 * lambdas.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType

@Composable
fun CardWithTwoButtons(
    name: String?,
    subtitle: String?,
    quantity: Int,
    onQuantityChanged: (Int) -> Unit,
    price: String?,
    isEnabled: Boolean,
    onQuantityAnimationClose: () -> Unit,
    onButtonPress: () -> Unit,
    cartAction: CartButtonType
) {
    EditCartProductButtons(
        modifier = Modifier,
        data = EditCartProductButtonsData(
            quantityButtonText = name,
            priceString = price,
            currentCartQuantity = quantity,
            showQuantityAnimation = isEnabled,
            quantityAnimationText = subtitle,
            cartButtonType = cartAction
        ),
        callback = object : IEditCartProductButtons {
            override fun onQuantityEdit(cartQuantity: Int) {
                onQuantityChanged(cartQuantity)
            }

            // Add, remove and update all go to the same onButtonPress. The caller can tell them
            // apart only through the cartAction it passed in.
            override fun onAddToCart() {
                onButtonPress()
            }

            override fun onQuantityAnimationClosed() {
                onQuantityAnimationClose()
            }

            override fun onRemoveFromCart() {
                onButtonPress()

            }

            override fun onUpdateCart() {
                onButtonPress()
            }
        }
    )
}
