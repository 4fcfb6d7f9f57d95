package gr.valdato.wave_grocery.order.checkout

import a1.a_2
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
import selnovo.atoms.RadCheckBox
import c1.m_2
import e1.g_2
import e1.h_2
import extensions.HorizontalSpace
import extensions.clickableIf
import gr.valdato.wave_grocery.customViews.Separator
import theme.foundations

@Composable
private fun DropDownArrow(onClick: (() -> Unit)?){
    Box(modifier = Modifier
        .size((40.dp))
        .clickableIf {
            onClick?.invoke()
        }) {
        Icon(imageVector = m_2.a(a_2.b_2.a),
            contentDescription = "expand button",
            modifier = Modifier
                .align(Alignment.Center),
            tint = foundations.colors.textPrimary.color)
    }
}
/**
 * Summary row: an icon with a title and optional subtitle on the left, and an amount or checkbox
 * on the right, followed by a separator.
 */
@Composable
fun OrderSynopsisTile(
    startImageVector: ImageVector,
    title: String?,
    subtitle: String?,
    showDropDownArrow: Boolean,
    endText: String?,
    endTextColor: Color = foundations.colors.textPrimary.color,
    showCheckBox: Boolean = false,
    onClick: (() -> Unit)?,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    Column(
        Modifier
            .background(foundations.colors.background.color)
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
                        tint = foundations.colors.accent.color
                    )
                }
                HorizontalSpace(4)
                Column(
                    modifier = Modifier
                ) {
                    // A null title still draws an empty Text, so the title line stays in the
                    // layout.
                    Text(
                        title ?: "", style = foundations.typography.title.textStyle,
                        color = foundations.colors.textPrimary.color
                    )
                    // A null subtitle adds no line at all.
                    if (subtitle != null) Text(
                        subtitle,
                        style = foundations.typography.subtitle.textStyle,
                        color = foundations.colors.textSecondary.color
                    )
                }
                HorizontalSpace(4)
                if (showDropDownArrow)
                    // The arrow runs the same onClick as its surrounding row. With a null onClick,
                    // both taps do nothing.
                    DropDownArrow {
                        onClick?.invoke()
                    }
            }
            // This box fills the width left after the clickable row, so CenterEnd pins the amount
            // or checkbox to the tile's right edge.
            Box(modifier = Modifier.fillMaxWidth()) {
                // The end text and the checkbox never appear together. The checkbox shows whenever
                // endText is null, whatever showCheckBox is, because showCheckBox only sets its
                // checked state.
                if (endText != null)
                    Text(
                        endText,
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        style = foundations.typography.amount.textStyle,
                        color = endTextColor,
                        textAlign = TextAlign.Companion.b()
                    )

                else {

                    // The box's checked state always comes from showCheckBox. A toggle is passed
                    // on through onCheckedChange, so the caller sets the next state by recomposing
                    // with a new showCheckBox.
                    var checked = showCheckBox
                    RadCheckBox.checkBox(
                        modifier = Modifier.align(alignment = Alignment.CenterEnd),
                        checked
                    ) {
                        checked = it
                        onCheckedChange?.invoke(it)
                    }

                }

            }

        }
        Separator(1, padding = 0.dp)
    }
}
@Composable
private fun Preview(){
    OrderSynopsisTile(
        startImageVector = h_2.a(a_2.d_2.a),
        "Προϊόντα και επιβαρύνσεις",
        subtitle = null,
         showDropDownArrow = true,
        endText = "34,60€",
        endTextColor = foundations.colors.textPrimary.color,
        onClick = null, onCheckedChange = null)
}

@Composable
private fun Preview2(){
    // With endText null, the checkbox variant renders, unchecked.
    OrderSynopsisTile(
        startImageVector = h_2.a(a_2.d_2.a),
        "Προϊόντα και επιβαρύνσεις",
        subtitle = null,
        showDropDownArrow = true,
        endText = null,
        endTextColor = foundations.colors.textPrimary.color,
        onClick = null, onCheckedChange = null)
}
@Composable
private fun Preview3(){
    // Subtitle shown, no arrow, checkbox on the right.
    OrderSynopsisTile(
        startImageVector = g_2.a(a_2.d_2.a),
        "Βιοδιασπώμενες Σακούλες",
        subtitle = "€0,09/σακούλα",
        showDropDownArrow = false,
        endText = null,
        endTextColor = foundations.colors.textPrimary.color,
        onClick = null, onCheckedChange = null)
}


@Composable
fun myCheckBoxColors(): CheckboxColors {
    // Checked boxes use the accent color.
    return CheckboxDefaults.colors(
        checkedColor = foundations.colors.accent.color,
        uncheckedColor = Color.Companion.f(),
        )
}
