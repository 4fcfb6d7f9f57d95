/*
 * Draws one summary row for checkout: a start icon, a title with an optional subtitle, an optional
 * drop-down arrow, and at the end either a text or a checkbox, with a separator below. The left
 * group and the arrow both call the same onClick, so a tap anywhere on the left side acts alike.
 * The end slot picks the checkbox whenever endText is null. Colours and text styles all come from
 * FoundationsHolder.foundations, and three private previews show the main variants.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import selnovo.atoms.checkBox
import gr.valdato.wave_grocery.customViews.Separator
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.rounded.ShoppingBag
import androidx.compose.material.icons.rounded.ShoppingCart

@Composable
private fun DropDownArrow(onClick: (() -> Unit)?){
    Box(modifier = Modifier
        .size((40.dp))
        .clickableIf {
            onClick?.invoke()
        }) {
        Icon(imageVector = Icons.Outlined.KeyboardArrowDown,
            contentDescription = "expand button",
            modifier = Modifier
                .align(Alignment.Center),
            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong)
    }
}
/**
 * Fills the end slot by one rule: a non-null endText is drawn in endTextColor, and a null one
 * draws a checkbox instead. showCheckBox does not decide whether that checkbox appears, only its
 * starting checked value. With onClick or onCheckedChange null, taps and toggles still run but
 * call nothing.
 */
@Composable
fun OrderSynopsisTile(
    startImageVector: ImageVector,
    text: String?,
    subtitle: String?,
    isEditable: Boolean,
    endText: String?,
    endTextColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    showCheckBox: Boolean = false,
    onClick: (() -> Unit)?,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    Column(
        Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
    ) {
        Row(
            Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // start icon, texts and drop-down arrow share one clickable area
            Row(
                modifier = Modifier.clickableIf { onClick?.invoke() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.wrapContentSize()
                ) {
                    Icon(
                        imageVector = startImageVector,
                        contentDescription = "start icon",
                        modifier = Modifier
                            .align(Alignment.Center),
                        tint = FoundationsHolder.foundations.layers.primary.colorLong
                    )
                }
                HorizontalSpace(4)
                Column(
                    modifier = Modifier
                ) {
                    // A null text still draws an empty Text, so the text line stays in the
                    // layout.
                    Text(
                        text ?: "", style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    )
                    // A null subtitle draws no second line, so the row is one text line tall.
                    if (subtitle != null) Text(
                        subtitle,
                        style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle(),
                        color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                    )
                }
                HorizontalSpace(4)
                // The arrow lies inside the clickable row and calls the same onClick, so its own
                // tap and a tap on the text lead to the same result.
                if (isEditable)
                    DropDownArrow {
                        onClick?.invoke()
                    }
            }
            // This box fills the width left after the start group, so aligning to CenterEnd puts
            // the end text or checkbox at the right edge of the row.
            Box(modifier = Modifier.fillMaxWidth()) {
                if (endText != null)
                    Text(
                        endText,
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                        color = endTextColor,
                        textAlign = TextAlign.End
                    )

                else {

                    // checked is a plain local and not remembered state, so every recomposition
                    // sets it again from showCheckBox. For a tick to stay, the caller has to pass
                    // the value from onCheckedChange back in as showCheckBox.
                    var checked = showCheckBox
                    checkBox(
                        modifier = Modifier.align(alignment = Alignment.CenterEnd),
                        checked = checked
                    ) {
                        checked = it
                        onCheckedChange?.invoke(it)
                    }

                }

            }

        }
        // Each tile ends with this separator under the row, with no horizontal padding.
        Separator(1, horizontalPadding = 0.dp)
    }
}
@Composable
private fun Preview(){
    // Shows the cart row with a price text at the end and the drop-down arrow.
    OrderSynopsisTile(
        startImageVector = Icons.Rounded.ShoppingCart,
        "Προϊόντα και επιβαρύνσεις",
        subtitle = null,
         isEditable = true,
        endText = "34,60€",
        endTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        onClick = null, onCheckedChange = null)
}

@Composable
private fun Preview2(){
    // Same row with endText null, so the end slot shows an unchecked checkbox because showCheckBox
    // defaults to false.
    OrderSynopsisTile(
        startImageVector = Icons.Rounded.ShoppingCart,
        "Προϊόντα και επιβαρύνσεις",
        subtitle = null,
        isEditable = true,
        endText = null,
        endTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        onClick = null, onCheckedChange = null)
}
@Composable
private fun Preview3(){
    // Not editable, so there is no arrow; the subtitle adds a second line, and a null endText
    // gives the checkbox.
    OrderSynopsisTile(
        startImageVector = Icons.Rounded.ShoppingBag,
        "Βιοδιασπώμενες Σακούλες",
        subtitle = "€0,09/σακούλα",
        isEditable = false,
        endText = null,
        endTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        onClick = null, onCheckedChange = null)
}


@Composable
fun myCheckBoxColors(): CheckboxColors {
    // Builds checkbox colours with the primary layer colour when checked and a transparent colour
    // when unchecked; all other colours keep the CheckboxDefaults values.
    return CheckboxDefaults.colors(
        checkedColor = FoundationsHolder.foundations.layers.primary.colorLong,
        uncheckedColor = Color.Transparent,
        )
}
