/*
 * Draws a floating action button whose content is an optional icon and an optional single-line
 * label, laid out in a centred row. The size option picks both the inner padding and which
 * Material 3 button wraps that content, and the shape option supplies the outline. The container
 * colour, elevation, label style and the icon and text colours are read from
 * FoundationsHolder.foundations on each composition. A private preview lays out all twelve
 * combinations of icon and label presence, size and shape.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.List
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.ui.extensions.VerticalSpace

@Composable
fun WGFloatingButton(
    imageModel: ImageSource? = null,
    label: String? = null,
    size: WGFloatingButtonSize = WGFloatingButtonSize.Default,
    shape: WGFloatingButtonShape = WGFloatingButtonShape.Default,
    onClick: () -> Unit,
) {
    // The container uses the primary layer colour, while the icon tint and the label text both use
    // the onPrimary layer colour.
    val _fabColor = FoundationsHolder.foundations.layers.primary.colorLong
    // Only the resting elevation is overridden; the pressed, focused and hovered elevations keep
    // the Material defaults.
    val _elevation = FloatingActionButtonDefaults.elevation(
        defaultElevation = FoundationsHolder.foundations.layers.mElevation.dp
    )
    // This padding applies on every side of the row. With only an icon, Default gives 24 + 2×16 =
    // 56dp of content height and Small gives 24 + 2×8 = 40dp. The when is exhaustive over the
    // enum, so adding a size needs a branch here and in the one below.
    val paddingValue = when (size) {
        WGFloatingButtonSize.Default -> 16.dp
        WGFloatingButtonSize.Small -> 8.dp
    }

    // The content lambda is built once and passed to whichever button is chosen, so both sizes
    // share the same inner layout. The 8dp gap appears only between two children. If both
    // imageModel and label are null, the row holds nothing but its padding.
    val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(paddingValue),
            horizontalArrangement = Arrangement.spacedBy(
                8.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null imageModel skips the icon entirely, so a label-only button has no empty slot
            // or extra gap.
            imageModel?.let {
                WGImage(
                    it,
                    null,
                    Modifier.size(24.dp),
                    FoundationsHolder.foundations.layers.onPrimary.colorLong
                )
            }
            // With maxLines = 1 and the default overflow, a long label is cut off rather than
            // wrapped onto a second line.
            label?.let {
                Text(
                    text = it,
                    style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                    maxLines = 1
                )
            }
        }
    }
    // Both branches pass the same click handler, shape, colour and elevation. Only the Material
    // composable differs, and the small variant has a smaller minimum size.
    when (size) {
        WGFloatingButtonSize.Default -> {
            FloatingActionButton(
                onClick = onClick,
                shape = shape.value,
                containerColor = _fabColor,
                elevation = _elevation,
                content = content
            )
        }
        WGFloatingButtonSize.Small -> {
            SmallFloatingActionButton(
                onClick = onClick,
                shape =shape.value ,
                containerColor = _fabColor,
                elevation = _elevation,
                content = content
            )
        }
    }
}

@Composable
@PreviewLightDark
private fun WGFloatingButtonPreview() {
    // The grid runs through six content and size pairs for the Default shape, then repeats them
    // for Circular, with 16 units of vertical space between buttons.
    Column {
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = "List",
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = "List",
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = null,
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = null,
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = null,
            label = "List",
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = null,
            label = "List",
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Default,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = "List",
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = "List",
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = null,
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = ImageSource(Icons.Default.List),
            label = null,
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = null,
            label = "List",
            size = WGFloatingButtonSize.Default,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
        VerticalSpace(16)
        WGFloatingButton(
            imageModel = null,
            label = "List",
            size = WGFloatingButtonSize.Small,
            shape = WGFloatingButtonShape.Circular,
            onClick = { }
        )
    }
}
