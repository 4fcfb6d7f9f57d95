/*
 * Derives button colours from the RADButtonStyle presets, with styleFor as the one mapping from
 * type to preset that the colour helpers share.
 */
package com.valdato.selnovo.atoms.button

import app.foundations.HexColor

/**
 * The RADButtonStyle preset that draws a button type, as RADComposeButton picks it.
 */
fun styleFor(type: ButtonType): RADButtonStyle = when (type) {
    // The when covers every constant of the enum, so a new ButtonType fails compilation until it
    // is mapped here.
    ButtonType.Primary -> RADButtonStyle.primaryStyle
    ButtonType.Secondary -> RADButtonStyle.secondaryStyle
    ButtonType.Text -> RADButtonStyle.tertiaryStyle
    ButtonType.Underlined -> RADButtonStyle.dangerStyle
}

/**
 * The danger flag does not affect the background.
 */
fun backgroundColorFor(type: ButtonType): HexColor = styleFor(type).backgroundColor

/** A danger button draws its text and icons in the style's danger colour. */
fun foregroundColorFor(type: ButtonType, danger: Boolean): HexColor =
    if (danger) styleFor(type).dangerColor else styleFor(type).textColor

/** Only Secondary buttons are stroked, so the stroke comes from the secondary style. */
fun strokeColorFor(danger: Boolean): HexColor =
    if (danger) RADButtonStyle.secondaryStyle.dangerColor else RADButtonStyle.secondaryStyle.borderColor
