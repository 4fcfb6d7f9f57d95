/*
 * Draws a status row made of a rounded, bordered pill that holds a status label, followed by an
 * info icon and one line of info text. StatusView places Status and then Info in a Row with an 8dp
 * gap, stretched to full width unless told otherwise. Status picks two colours from the
 * StatusViewType: the type's own layer colour for the border and an entry of the additional
 * palette for the fill. Every colour, corner radius and text style is read from
 * FoundationsHolder.foundations each time these composables run.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace

/**
 * Shows a 16dp info icon tinted with the primary colour, 8 units of space, then the text on one
 * line. Text longer than that line is clipped, because no overflow mode is set.
 */
@Composable
private fun Info(text: String) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        WGImage(
            imageSource = ImageSource(Icons.Filled.Info),
            contentDescription = null,
            modifier = Modifier.size(Dp(16f)),
            tint = FoundationsHolder.foundations.layers.primary.colorLong
        )
        HorizontalSpace(8)
        Text(
            text = text,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
    }
}

@Composable
fun Status(name: String, type: StatusViewType) {

    // Both when expressions cover all three enum values with no else branch, so a new
    // StatusViewType value will not compile until a branch is added to each.
    val backgroundColor = when (type) {
        StatusViewType.SUCCESS -> FoundationsHolder.foundations.layers.success.colorLong
        StatusViewType.WARNING -> FoundationsHolder.foundations.layers.warning.colorLong
        StatusViewType.DANGER -> FoundationsHolder.foundations.layers.danger.colorLong
    }
    // Reads indices 5, 7 and 6, so the additional list must hold at least eight entries or this
    // throws an index error.
    val contentColor = when (type) {
        StatusViewType.SUCCESS -> FoundationsHolder.foundations.layers.additional[5].colorLong
        StatusViewType.WARNING -> FoundationsHolder.foundations.layers.additional[7].colorLong
        StatusViewType.DANGER -> FoundationsHolder.foundations.layers.additional[6].colorLong
    }

    // The fill uses contentColor and the 1dp border uses backgroundColor.
    Surface(
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = contentColor,
        border = BorderStroke(1.dp, backgroundColor),
    ) {
        // The two positional Dp values are horizontal and vertical padding, giving 8dp on the
        // sides and 4dp above and below the label.
        Box(
            Modifier
                .padding(Dp(8f), Dp(4f))
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = name,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
            )
        }
    }
}

/**
 * If fillMaxWidth is false, the row wraps its content and does not span its parent.
 */
@Composable
fun StatusView(
    type: StatusViewType,
    statusText: String,
    infoText: String,
    fillMaxWidth: Boolean = true,
) {
    Row(
        modifier = if (fillMaxWidth) {
            Modifier.fillMaxWidth()
        } else {
            Modifier
        },
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Status(statusText, type)
        Info(infoText)
    }
}
