/*
 * Renders a styled Material button and derives every visual detail from a style object. RADButton
 * forwards to RADComposeButton, which picks a style, then computes colors, border, width, alpha
 * and minimum size before drawing either custom content or a centered row of icon, text and icon.
 * The size helpers at the end read heights and label styles from FoundationsHolder.foundations.
 * They act only as fallbacks when the chosen style sets no height or typography.
 */
package com.valdato.selnovo.atoms.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import selnovo.atoms.ImageSource
import selnovo.atoms.RadImage
import selnovo.atoms.RadRow
import selnovo.atoms.SelectorFieldWidth

import app.foundations.RadTextStyle
import app.foundations.FoundationsHolder

import app.ui.util.dpToPxFloat

/**
 * Passes every argument unchanged to RADComposeButton; only the position of content and onClick in
 * the parameter list differs.
 */
@Composable
fun RADButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String?,
    type: ButtonType = ButtonType.Primary,
    size: ButtonSize = ButtonSize.Default,
    width: SelectorFieldWidth = SelectorFieldWidth.Fill,
    disabled: Boolean = false,
    startIcon: ImageSource? = null,
    endIcon: ImageSource? = null,
    style: RADButtonStyle? = null,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    RADComposeButton(
        modifier = modifier,
        enabled = enabled,
        text = text,
        type = type,
        size = size,
        width = width,
        disabled = disabled,
        startIcon = startIcon,
        endIcon = endIcon,
        style = style,
        content = content,
        onClick = onClick
    )
}

@Composable
fun RADComposeButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String?,
    type: ButtonType = ButtonType.Primary,
    size: ButtonSize = ButtonSize.Default,
    width: SelectorFieldWidth = SelectorFieldWidth.Fill,
    disabled: Boolean = false,
    startIcon: ImageSource? = null,
    endIcon: ImageSource? = null,
    style: RADButtonStyle? = null,
    content: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // An explicit style always wins, so type is consulted only when style is null.
    val resolvedStyle = style ?: when (type) {
        ButtonType.Primary -> RADButtonStyle.primaryStyle
        ButtonType.Secondary -> RADButtonStyle.secondaryStyle
        ButtonType.Text -> RADButtonStyle.tertiaryStyle
        ButtonType.Underlined -> RADButtonStyle.dangerStyle
    }


    val borderWidth = resolvedStyle.borderWidth
    val textDecoration = resolvedStyle.textDecoration

    // Text color follows the disabled flag, while background color and alpha follow enabled. With
    // enabled=false and disabled=false, the button fades and takes the disabled background but
    // keeps the normal text color.
    val finalTextColor = when {
        disabled -> resolvedStyle.disabledStateTextColor.colorLong
        else -> resolvedStyle.textColor.colorLong
    }

    val finalBackgroundColor = when {
        enabled -> resolvedStyle.backgroundColor.colorLong
        else -> resolvedStyle.disabledStateBackgroundColor.colorLong
    }

    val finalCornerRadius = resolvedStyle.cornerRadius.getRoundedCornerShape()

    // A Fixed width carries its own Dp value. Wrap keeps intrinsic width and centers the button
    // within the space it is given.
    var outerModifier = when (width) {
        SelectorFieldWidth.Fill -> modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> modifier.wrapContentWidth(Alignment.CenterHorizontally)
        is SelectorFieldWidth.Fixed -> modifier.width(width = width.width)
    }
    // Applied after the width modifier, so the disabled alpha fades the whole button, including
    // border, icons and text.
    outerModifier = outerModifier.alpha(if (enabled) 1f else resolvedStyle.disabledStateAlpha)

    // When disabled, the border reuses the disabled text color so outline and label match.
    val borderColor = if (disabled) resolvedStyle.disabledStateTextColor.colorLong else resolvedStyle.borderColor.colorLong

    // The style's height wins over the size's default minimum height
    val buttonModifier = outerModifier
        .clip(finalCornerRadius)
        .defaultMinSize(44.dp, resolvedStyle.height ?: getIconPadding(size = size))

    // Both colors get the same value so Material does not substitute its own disabled background;
    // the enabled check above already chose the color.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = finalBackgroundColor,
        disabledBackgroundColor = finalBackgroundColor
    )

    val elevation = ButtonDefaults.elevation(
        defaultElevation = resolvedStyle.elevation
    )

    // A border width of zero or less draws no border at all.
    val border = if (borderWidth > 0.dp) BorderStroke(borderWidth, borderColor) else null

    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        elevation = elevation,
        shape = finalCornerRadius,
        border = border,
        colors = colors,
        contentPadding = resolvedStyle.contentPadding?.toPaddingValues() ?: ButtonDefaults.ContentPadding
    ) {
        // Custom content replaces the row entirely, so text, startIcon and endIcon are ignored in
        // that case.
        if(content != null) {
            content()
        } else {
            RadRow.renderRow(
                modifier = Modifier,
                spacing = resolvedStyle.spaceBetweenIconAndText,
                horizontalArrangement = Arrangement.Center,
                alignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.CenterVertically
            ) {
                startIcon?.let { startIconSourceData ->
                    RadImage.renderImage(
                        startIconSourceData,
                        "Start Button Icon",
                        Modifier.size(resolvedStyle.iconsSize).align(Alignment.CenterVertically),
                        resolvedStyle.startIconColor?.colorLong
                    )
                }

                // Without style typography, the size picks the label style, for example Small
                // gives label1 and Big gives label3.
                val typographyStyle = resolvedStyle.typography ?: getTextStyle(size)

                val textStyle = typographyStyle.toComposeStyle()

                // A null text leaves only the icons, spaced by spaceBetweenIconAndText.
                if (text != null) {
                    Text(
                        text = text,
                        color = finalTextColor,
                        style = textStyle,
                        textDecoration = textDecoration
                    )
                }


                // End icon
                endIcon?.let { endIconSourceData ->
                    RadImage.renderImage(
                        endIconSourceData,
                        "End Button Icon",
                        Modifier.size(resolvedStyle.iconsSize).align(Alignment.CenterVertically),
                        resolvedStyle.endIconColor?.colorLong
                    )
                }
            }
        }
    }
}

/**
 * Returns a raw Int from the foundation layer heights. getIconPadding turns it into the button's
 * minimum height fallback.
 */
fun getIconSize(size: ButtonSize): Int = when (size) {
    ButtonSize.Small -> FoundationsHolder.foundations.layers.heightSmall
    ButtonSize.Default -> FoundationsHolder.foundations.layers.heightMedium
    ButtonSize.Big -> FoundationsHolder.foundations.layers.heightLarge
}

/**
 * Treats the Int as dp units, so a layer height of 48 becomes 48.dp.
 */
fun getIconPadding(
    size: ButtonSize
): Dp = getIconSize(size = size).dp

/**
 * Converts the same value to pixels via dpToPxFloat, and toInt truncates, so 52.5 pixels becomes
 * 52.
 */
fun getIconPixels(size: ButtonSize): Int =
    getIconSize(size = size).dpToPxFloat().toInt()

fun getTextStyle(size: ButtonSize): RadTextStyle =
    when (size) {
        ButtonSize.Small -> FoundationsHolder.foundations.textStyles.label1
        ButtonSize.Default -> FoundationsHolder.foundations.textStyles.label2
        ButtonSize.Big -> FoundationsHolder.foundations.textStyles.label3
    }
