/*
 * Draws a full-width bar with a quantity selector on the left and a cart action button on the
 * right, both filled from one EditCartProductButtonsData. Nothing is handled here: quantity edits,
 * closing the quantity animation and the cart action are all passed on to the
 * IEditCartProductButtons callback. The shared-module CartButtonType decides both how the right
 * button looks and which callback its click calls.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import gr.valdato.wave_grocery.customViews.buttons.CartButton
import gr.valdato.wave_grocery.customViews.buttons.CartButtonType as CartButtonViewType

import app.foundations.FoundationsHolder

/**
 * Share of the ConstraintLayout's width given to the quantity button through Dimension.percent;
 * 0.4f is 40%, so 160dp of a 400dp-wide bar.
 */
private const val QUANTITY_BUTTON_CONSTRAINT_WIDTH_OFFSET = 0.4f

@Composable
fun EditCartProductButtons(
    modifier: Modifier,
    data: EditCartProductButtonsData,
    callback: IEditCartProductButtons,
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(0.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
    ) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp)
        ) {
            val (leftButton, rightButton) = createRefs()

            val startConstraintsMod = Modifier.constrainAs(leftButton) {
                centerVerticallyTo(parent)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(rightButton.start)
                width = Dimension.percent(QUANTITY_BUTTON_CONSTRAINT_WIDTH_OFFSET)
            }

            // The trailing lambda runs when the quantity animation is closed and only passes that
            // on to the callback.
            val quantityButtonData = QuantityButtonData(
                null,
                data.quantityButtonText,
                data.currentCartQuantity,
                data.showQuantityAnimation,
                data.quantityAnimationText,
            ) {
                callback.onQuantityAnimationClosed()
            }

            QuantityButton(
                startConstraintsMod,
                quantityButtonData,
                EditCartQuantityButtonSize.BIG,
            ) { quantity ->
                callback.onQuantityEdit(quantity)
            }

            // The cart button fills whatever width is left between the quantity button's end plus
            // 12dp and the parent's end minus 16dp.
            val endConstraintsMod = Modifier.constrainAs(rightButton) {
                centerVerticallyTo(parent)
                start.linkTo(leftButton.end, margin = 12.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            }

            CartButton(
                endConstraintsMod,
                when (data.cartButtonType) {
                    CartButtonType.ADD -> CartButtonViewType.ADD
                    CartButtonType.UPDATE -> CartButtonViewType.UPDATE
                    CartButtonType.REMOVE -> CartButtonViewType.REMOVE
                    else -> CartButtonViewType.ADD
                },
                data.priceString,
            ) {
                // This reads the same data.cartButtonType as the mapping above, so the click
                // matches the label shown. An unlisted value looks like ADD, but its click does
                // nothing.
                when (data.cartButtonType) {
                    CartButtonType.ADD -> callback.onAddToCart()
                    CartButtonType.UPDATE -> callback.onUpdateCart()
                    CartButtonType.REMOVE -> callback.onRemoveFromCart()
                    else -> {}
                }
            }
        }
    }
}
