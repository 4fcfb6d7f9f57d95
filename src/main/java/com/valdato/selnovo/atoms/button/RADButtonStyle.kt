/*
 * Holds the visual settings of a button variant as an immutable value and keeps four preset
 * instances in the companion. The presets are built once, when the companion is first accessed,
 * from colors in FoundationsHolder.foundations.layers. Palette changes made after that are not
 * picked up unless a preset var is reassigned.
 */
package com.valdato.selnovo.atoms.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadCorners
import app.foundations.RadPadding
import app.foundations.RadTextStyle
import androidx.compose.ui.text.style.TextDecoration

/**
 * Six color fields have no default and must be passed: backgroundColor, borderColor,
 * startIconColor, endIconColor, textColor and disabledStateBackgroundColor. The two icon colors
 * may be null. The defaults for disabledStateTextColor and dangerColor are read from the
 * foundations at each construction, not once.
 */
data class RADButtonStyle(
    val borderWidth: Dp = 0.dp,
    val cornerRadius: RadCorners = RadCorners(0.dp),
    val textDecoration: TextDecoration? = null,
    val backgroundColor: HexColor,
    val borderColor: HexColor,
    val spaceBetweenIconAndText: Dp = 8.dp,
    val elevation: Dp = 0.dp,
    val iconsSize: Dp = 16.dp,
    val startIconColor: HexColor?,
    val endIconColor: HexColor?,
    val textColor: HexColor,
    val disabledStateAlpha: Float = 0.7f,
    val disabledStateBackgroundColor: HexColor,
    val disabledStateTextColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceLow,
    val dangerColor: HexColor = FoundationsHolder.foundations.layers.danger,
    val height: Dp? = null,
    val typography: RadTextStyle? = null,
    val contentPadding: RadPadding? = null
) {
    companion object {
        /**
         * Mutable shared presets. A reassignment is seen by every reader that fetches them
         * afterwards, while readers that kept the earlier instance keep using it.
         */
        var primaryStyle: RADButtonStyle
        var secondaryStyle: RADButtonStyle
        var tertiaryStyle: RADButtonStyle
        var dangerStyle: RADButtonStyle


        init {
            // Filled variant: primary background and border, onPrimary text and icons, zero border
            // width and 8dp corners.
            primaryStyle = RADButtonStyle(
                borderWidth = 0f.dp,
                cornerRadius = RadCorners(8.dp),
                textDecoration = null,
                backgroundColor = FoundationsHolder.foundations.layers.primary,
                borderColor = FoundationsHolder.foundations.layers.primary,
                spaceBetweenIconAndText = 8.dp,
                elevation = 0f.dp,
                iconsSize = 16.dp,
                startIconColor = FoundationsHolder.foundations.layers.onPrimary,
                endIconColor = FoundationsHolder.foundations.layers.onPrimary,
                textColor = FoundationsHolder.foundations.layers.onPrimary,
                disabledStateAlpha = 0.7f,
                disabledStateBackgroundColor = FoundationsHolder.foundations.layers.primary
            )

            // Outlined variant: surface fill with a 1dp primary border, plus primary text and
            // icons.
            secondaryStyle = RADButtonStyle(
                borderWidth = 1.dp,
                cornerRadius = RadCorners(8.dp),
                textDecoration = null,
                backgroundColor = FoundationsHolder.foundations.layers.surface,
                borderColor = FoundationsHolder.foundations.layers.primary,
                spaceBetweenIconAndText = 8.dp,
                elevation = 0f.dp,
                iconsSize = 16.dp,
                startIconColor = FoundationsHolder.foundations.layers.primary,
                endIconColor = FoundationsHolder.foundations.layers.primary,
                textColor = FoundationsHolder.foundations.layers.primary,
                disabledStateAlpha = 0.7f,
                disabledStateBackgroundColor = FoundationsHolder.foundations.layers.surface
            )

            // Like the secondary preset, but with zero border width and a surface-colored border.
            tertiaryStyle = RADButtonStyle(
                borderWidth = 0f.dp,
                cornerRadius = RadCorners(8.dp),
                textDecoration = null,
                backgroundColor = FoundationsHolder.foundations.layers.surface,
                borderColor = FoundationsHolder.foundations.layers.surface,
                spaceBetweenIconAndText = 8.dp,
                elevation = 0f.dp,
                iconsSize = 16.dp,
                startIconColor = FoundationsHolder.foundations.layers.primary,
                endIconColor = FoundationsHolder.foundations.layers.primary,
                textColor = FoundationsHolder.foundations.layers.primary,
                disabledStateAlpha = 0.7f,
                disabledStateBackgroundColor = FoundationsHolder.foundations.layers.surface
            )

            // Same colors as the tertiary preset plus underline decoration. Its dangerColor is the
            // constructor default from the foundations, and its text stays primary.
            dangerStyle = RADButtonStyle(
                borderWidth = 0f.dp,
                cornerRadius = RadCorners(8.dp),
                textDecoration = TextDecoration.Underline,
                backgroundColor = FoundationsHolder.foundations.layers.surface,
                borderColor = FoundationsHolder.foundations.layers.surface,
                spaceBetweenIconAndText = 8.dp,
                elevation = 0f.dp,
                iconsSize = 16.dp,
                startIconColor = FoundationsHolder.foundations.layers.primary,
                endIconColor = FoundationsHolder.foundations.layers.primary,
                textColor = FoundationsHolder.foundations.layers.primary,
                disabledStateAlpha = 0.7f,
                disabledStateBackgroundColor = FoundationsHolder.foundations.layers.surface
            )
        }
    }
}
