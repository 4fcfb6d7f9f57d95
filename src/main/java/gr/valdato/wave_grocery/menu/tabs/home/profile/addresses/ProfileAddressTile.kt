/*
 * Renders one saved address as a full-width Compose tile with a type icon, a title line, a
 * subtitle line and an edit icon, plus a highlighted label under it when the address is primary.
 * Every color and text style is read from FoundationsHolder.foundations, so the tile follows
 * whatever theme that holder carries. Taps on the tile and taps on the edit box both end in the
 * same onClick callback. The previews at the end render the HOME, WORK and OTHER types, each as
 * primary and as non-primary.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.addresses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import androidx.compose.material.icons.Icons

import androidx.compose.material.icons.filled.Edit

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.utils.chooseImage

import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import selnovo.atoms.ImageSource

import app.foundations.FoundationsHolder

/**
 * A null type falls back to the HOME icon, and a null title or subtitle shows as an empty line.
 * The isPrimary flag picks the icon variant and its tint, and it adds the label row.
 */
@Composable
fun ProfileAddressTile(
    type: String?,
    title: String?,
    subtitle: String?,
    isPrimary: Boolean,
    onClick: (() -> Unit)?
) {
    // The lambda calls onClick with ?.invoke, so a null onClick does nothing when clickableIf runs
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong)
            .clickableIf { onClick?.invoke() }
    ) {
        // This 12dp top gap pairs with the 12dp bottom gap, so the tile has the same space above
        // and below its content.
        VerticalSpace(12)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // This 16dp margin pairs with the 16dp spacer after the inner row, which takes the
            // remaining width through weight(1f).
            HorizontalSpace(16)
            // The inner row holds the icon, the text column and the edit box, and centers them
            // vertically. The text column takes all free width, so SpaceBetween has almost nothing
            // left to spread.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isPrimary drives both the icon variant (selected) and the tint: accent when
                // primary, content otherwise.
                WGImage(
                    ImageSource(chooseImage(type ?: AddressType.HOME.type, selected = isPrimary)),
                    null,
                    Modifier.size(32.dp),
                    if (isPrimary) FoundationsHolder.foundations.layers.primary.colorLong
                        else FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )
                // This 12dp gap separates the 32dp type icon from the texts.
                HorizontalSpace(12)
                // The 32dp icon, the 12dp gap and the 44dp edit box are fixed widths, and
                // weight(1f) gives the texts whatever is left. A long title is therefore cut off
                // with an ellipsis rather than pushing the edit icon off the tile.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title uses the h4 style and the subtitle uses subheading3, and both are
                    // limited to one line.
                    Text(
                        text = title ?: "",
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                    )
                    VerticalSpace(2)
                    Text(
                        text = subtitle ?: "",
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
                    )
                }
                // The 44dp box centers the 24dp edit icon, which leaves 10dp of tap area on each
                // side. Its click lambda calls the same onClick as the whole column.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clickableIf(onClick = { onClick?.invoke() }),
                    contentAlignment = Alignment.Center
                ) {
                    WGImage(
                        ImageSource(Icons.Filled.Edit),
                        null,
                        Modifier.size(24.dp),
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    )
                }
            }
            HorizontalSpace(16)
        }
        // Only primary tiles get this extra 8dp gap and label, so a primary tile is taller than a
        // non-primary one.
        if (isPrimary) {
            VerticalSpace(8)
            // The text comes from the shared module's string resources and is resolved with the
            // current Android context. The 16dp start padding lines it up with the left edge of
            // the icon.
            Text(
                text = getKmmString(MR.strings.primary_address_text).toString(LocalContext.current),
                modifier = Modifier.padding(start = 16.dp),
                color = FoundationsHolder.foundations.layers.primary.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
            )

        }
        VerticalSpace(12)
    }
}

/**
 * Each preview passes null for onClick, so the previews show layout only and respond to no taps.
 */
@Composable
@Preview
private fun PrimaryWorkAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.WORK.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = true,
        onClick = null
    )
}

@Composable
@Preview
private fun NonPrimaryWorkAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.WORK.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = false,
        onClick = null
    )
}

@Composable
@Preview
private fun PrimaryOtherAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.OTHER.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = true,
        onClick = null
    )
}

@Composable
@Preview
private fun NonPrimaryOtherAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.OTHER.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = false,
        onClick = null
    )
}


@Composable
@Preview
private fun SelectedHomeAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.HOME.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = true,
        onClick = null
    )
}

@Composable
@Preview
private fun NonPrimaryHomeAddressTilePreview() {
    ProfileAddressTile(
        type = AddressType.HOME.type,
        title = "Σπίτι, Οδός Παραδείγματος 1 10000",
        subtitle = "Αθήνα Ημιόροφος, Ελένη",
        isPrimary = false,
        onClick = null
    )
}
