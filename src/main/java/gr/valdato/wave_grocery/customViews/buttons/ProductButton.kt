/*
 * Draws one cart control for a product that flips between an add-to-cart button and a quantity
 * stepper. Cart membership selects a ProductButtonState, and its angle is the target of an
 * animated rotation. While the animated angle is at most 90 the add button is drawn tilted; past
 * 90 the QuantityButton is drawn instead. Both controls report through onCartQuantityEdit with the
 * product identifier and a quantity delta, but only for an available product with a non-null
 * identifier.
 */
package gr.valdato.wave_grocery.customViews.buttons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.foundations.FoundationsHolder
import app.foundations.RadCorners
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.EditCartQuantityButtonSize
import gr.valdato.wave_grocery.customViews.QuantityButton
import gr.valdato.wave_grocery.customViews.QuantityButtonData
import selnovo.atoms.ImageSource

@Composable
fun ProductButton(
    modifier: Modifier,
    product: ProductUIModel,
    cornerRadius: RadCorners = RADButtonStyle.primaryStyle.cornerRadius,
    onCartQuantityEdit: (productIdentifier: String, quantityDelta: Int) -> Unit
) {
    // Derived again on every recomposition from product.isInCart, so the parent's product model is
    // the only source of truth and no local state is kept.
    val buttonState =
        if (product.isInCart) ProductButtonState.IN_CART else ProductButtonState.NOT_IN_CART
    // When isInCart turns true the angle runs linearly from 0 to 180 over 600 ms, so it passes 90
    // at about 300 ms and the branch below swaps controls at the midpoint; turning false runs the
    // same path backwards.
    val cartIconRotation: Float by animateFloatAsState(
        targetValue = buttonState.angle,
        animationSpec = tween(
            durationMillis = 600,
            easing = LinearEasing
        )
    )

    // Flip animation: the add-to-cart side is shown up to 90 degrees, the quantity side after that.
    if (cartIconRotation <= 90f) {
        val rotationState =
            modifier
                .padding(8.dp)
                .graphicsLayer {
                    rotationX = cartIconRotation
                    // Multiplied by density so the perspective depth scales with the screen's
                    // pixel density instead of being a fixed pixel distance.
                    cameraDistance = 12f * density
                }
        RADComposeButton(
            modifier = rotationState,
            enabled = true,
            text = getString(MR.strings.product_details_add_to_cart_button),
            type = ButtonType.Primary,
            size = ButtonSize.Small,
            startIcon = ImageSource(
                R.drawable.cart_for_product
            ),
            style = RADButtonStyle.primaryStyle.copy(
                cornerRadius = cornerRadius
            ),
            onClick = {
                if (product.isAvailable) {
                    // A tap always adds exactly one unit; a null identifier or an unavailable
                    // product makes the tap do nothing.
                    product.identifier?.let { onCartQuantityEdit(it, 1) }
                }
            }
        )
    } else {
        val rotationState =
            modifier
                .graphicsLayer {
                    // The quantity side is never rotated, so once the angle passes 90 it appears
                    // flat at once and the second half of the turn is not visible.
                    rotationX = 0f
                    cameraDistance = 12f * density
                }
        QuantityButton(
            modifier = rotationState,
            data = QuantityButtonData(
                priceForCartQuantityString = product.priceForCartQuantity,
                cartQuantityString = if (product.finalPricePerUom?.contains(
                        UnitOfMeasurementEnum.SET.subUomShortcut
                    ) == true
                ) {
                    product.finalPricePerUom
                } else {
                    product.cartQuantity
                },
                currentCartQuantity = product.currentCartQuantity,
                showAnimation = false,
                animationText = null,
                onQuantityAnimationClosed = {}
            ),
            size = EditCartQuantityButtonSize.SMALL,
            onQuantityEdit = { value ->
                if (product.isAvailable) {
                    // The stepper's value is forwarded unchanged as the delta, under the same
                    // availability and identifier guard as the add button.
                    product.identifier?.let { onCartQuantityEdit(it, value) }
                }
            }
        )
    }
}
