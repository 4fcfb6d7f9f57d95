/*
 * Renders a cart action button with two texts whose colours and main label depend on a
 * CartButtonType. The type is mapped once per composition to a background colour, a content colour
 * and a localized label from the shared string resources. These three values then go to
 * RADComposeButtonWith2Texts together with the caller's optional subText and click handler.
 */
package gr.valdato.wave_grocery.customViews.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.valdato.selnovo.atoms.button.RADComposeButtonWith2Texts
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import com.valdato.selnovo.atoms.button.ButtonSize

@Composable
fun CartButton(
    modifier: Modifier,
    type: CartButtonType,
    subText: String?,
    onClick: () -> Unit
) {
    // Every enum case has a branch, so the when is exhaustive, and a new CartButtonType value
    // without a branch here stops compilation.
    val (backgroundColor, contentColor, text) = when (type) {
        CartButtonType.ADD ->
            Triple(
                FoundationsHolder.foundations.layers.primary,
                FoundationsHolder.foundations.layers.onPrimary,
                getKmmString(MR.strings.product_details_add_to_cart_button).toString(LocalContext.current)
            )

        // ADD and UPDATE share the onPrimary content colour and differ only in background and
        // label.
        CartButtonType.UPDATE ->
            Triple(
                FoundationsHolder.foundations.layers.secondary,
                FoundationsHolder.foundations.layers.onPrimary,
                getKmmString(MR.strings.product_details_update_cart_button).toString(LocalContext.current)
            )

        CartButtonType.REMOVE -> Triple(
            FoundationsHolder.foundations.layers.danger,
            FoundationsHolder.foundations.layers.onDanger,
            getKmmString(MR.strings.product_details_remove_from_cart_button).toString(LocalContext.current)
        )
    }
    RADComposeButtonWith2Texts(
        modifier = modifier,
        firstText = text,
        secondText = subText,
        primaryColor = backgroundColor,
        secondaryColor = contentColor,
        textSize = ButtonSize.Default,
        onClick = onClick
    )
}
