/*
 * Renders a Compose button whose body is a centered row of two text labels with a fixed gap
 * between them. It copies the primary button style with the caller's background and text colors.
 * It then passes that style, the size and the click handler to RADComposeButton. Both labels share
 * the text color, the style's decoration and the text style derived from the size.
 */
package com.valdato.selnovo.atoms.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.extensions.HorizontalSpace
import app.foundations.FoundationsHolder
import app.foundations.HexColor

/**
 * The color defaults are read from the foundations layers each time the function is called without
 * them.
 */
@Composable
fun RADComposeButtonWith2Texts(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    firstText: String?,
    secondText: String?,
    primaryColor: HexColor = FoundationsHolder.foundations.layers.primary,
    secondaryColor: HexColor = FoundationsHolder.foundations.layers.secondary,
    textSize: ButtonSize = ButtonSize.Default,
    onClick: () -> Unit,
) {

    // Only the background and text colors change; the other fields, including the textDecoration
    // used below, keep primaryStyle's values.
    val radButtonStyleSecondary = RADButtonStyle.primaryStyle.copy(
        backgroundColor = primaryColor, textColor = secondaryColor
    )

    // The button's own text is empty; the visible labels come only from the content lambda.
    RADComposeButton(
        modifier = modifier,
        enabled = enabled,
        style = radButtonStyleSecondary,
        onClick = onClick,
        text = "",
        size = textSize,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null text becomes an empty label, but the gap after it stays, so the second
                // label sits off center.
                Text(
                    text = firstText ?: "",
                    color =  secondaryColor.colorLong,
                    style = getTextStyle(textSize).toComposeStyle(),
                    textDecoration = radButtonStyleSecondary.textDecoration
                )
                HorizontalSpace(16)
                Text(
                    text = secondText ?: "",
                    color =  secondaryColor.colorLong,
                    style = getTextStyle(textSize).toComposeStyle(),
                    textDecoration = radButtonStyleSecondary.textDecoration
                )
            }
        },
    )
}
