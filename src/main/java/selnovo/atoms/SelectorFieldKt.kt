package selnovo.atoms

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * Selector field that acts like a dropdown menu.
 *
 * @param label optional above text
 * @param value required.. by definition a selector needs a value
 * @param width defines if the field should fill the parent, wrap, or be a fixed size
 * @param enabled if disabled shows it but doesn't provide the clickable action
 * @param style config exposs all foundation elements but requires things like padding/margins be applied via parent modifier.. Should look at [RADSelectorFieldStyle] for more information
 * @param onClick click event
 */
@Composable
fun RadSelectorField(
    label: String?,
    value: String,
    width: SelectorFieldWidth = SelectorFieldWidth.Fill,
    enabled: Boolean = true,
    style: RADSelectorFieldStyle = RADSelectorFieldStyle(),
    onClick: () -> Unit,
) {
    // The same width rule is applied again inside SelectorFieldRaw, so the bordered row and the
    // inner row get the same size. Wrap adds no width constraint.
    val modifier = when (width) {
        SelectorFieldWidth.Fill -> Modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> Modifier
        is SelectorFieldWidth.Fixed -> Modifier.width(width.width)
    }
    // The border fades to the same 0.5 alpha as the disabled content, so outline and text dim
    // together.
    if (style.isOutlined) {
        // Outlined fields are wrapped in a bordered row that fades with the enabled state
        Row(
            modifier = modifier.border(
                BorderStroke(
                    FoundationsHolder.foundations.layers.borderWidth.dp,
                    style.outlineColor.colorLong.copy(alpha = if (enabled) 1f else 0.5f)
                ),
                style.radius.getRoundedCornerShape()
            )
        ) {
            SelectorFieldRaw(label, value, width, enabled, style, onClick)
        }
    } else {
        SelectorFieldRaw(label, value, width, enabled, style, onClick)
    }
}

/**
 * Selector field that acts like a dropdown menu, without the outline.
 *
 * @param label optional above text
 * @param value required.. by definition a selector needs a value
 * @param width defines if the field should fill the parent, wrap, or be a fixed size
 * @param enabled if disabled shows it but doesn't provide the clickable action
 * @param style config exposs all foundation elements but requires things like padding/margins be applied via parent modifier.. Should look at [RADSelectorFieldStyle] for more information
 * @param onClick click event
 */
@Composable
fun SelectorFieldRaw(
    label: String?,
    value: String,
    width: SelectorFieldWidth,
    enabled: Boolean,
    style: RADSelectorFieldStyle,
    onClick: () -> Unit,
) {
    // Applied here too because this composable can be used on its own, without the outlined
    // wrapper.
    val modifier = when (width) {
        SelectorFieldWidth.Fill -> Modifier.fillMaxWidth()
        SelectorFieldWidth.Wrap -> Modifier
        is SelectorFieldWidth.Fixed -> Modifier.width(width.width)
    }

    // One alpha for label, value and icon: 1 when enabled, 0.5 when disabled.
    val alpha: Float = if (enabled) 1f else 0.5f
    Row(
        // Clicks are ignored while disabled
        modifier = modifier
            .clickableIf(onClick = { if (enabled) onClick() })
            .background(style.backgroundColor.colorLong),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Matches the 16dp icon padding. The icon box is 16 + 24 + 16 = 56dp, so the row is at
        // least 56dp tall.
        HorizontalSpace(16)
        // Weight gives the text all width left over, keeping the icon at the end. Text is cut to
        // one line instead.
        Column(
            modifier = Modifier.weight(1f).padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            // A null or empty label is not drawn, so the value sits alone without the 4dp gap.
            if (!label.isNullOrEmpty()) Text(
                text = label,
                color = style.labelTextColor.colorLong.copy(alpha = alpha),
                maxLines = 1,
                style = style.labelTextStyle.toComposeStyle()
            )
            Text(
                text = value,
                modifier = Modifier.fillMaxWidth(),
                color = style.valueTextColor.colorLong.copy(alpha = alpha),
                maxLines = 1,
                style = style.valueTextStyle.toComposeStyle()
            )
        }
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // A null description keeps the icon out of accessibility; the texts carry the meaning.
            RadImage.renderImage(
                source = style.icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorOverride = style.iconTint.colorLong.copy(alpha = alpha)
            )
        }
    }
}
