/*
 * Draws a flat card with a border for one list: the list name is centred on a single line, with an
 * optional 64dp image below it, and a tap reports the list's identifier. Colours and the title
 * style come from FoundationsHolder.foundations rather than from parameters, so changing those
 * values restyles every card. A preview sets two cards side by side at equal widths.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import app.foundations.FoundationsHolder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ListUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.WGImage
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import selnovo.atoms.ImageSource

/**
 * A null model still draws a card: the title falls back to an empty string and a tap passes null
 * to onListClick, so callers must accept a null identifier.
 */
@Composable
fun FavouriteOrSmartListHalfSizeItem(
    userListUIModel: ListUIModel?,
    imageUrl: String?,
    onListClick: (String?) -> Unit,
) {
    val foundations = FoundationsHolder.foundations
    Card(
        modifier = Modifier
            .clickableIf {
                // The identifier is read from userListUIModel at the moment of the tap, not when
                // the card is first drawn.
                onListClick(userListUIModel?.identifier)
            },
        shape = RoundedCornerShape(8.dp),
        backgroundColor = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, color = FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp,
    ) {
        //Content
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 16.dp, horizontal = 8.dp)
            .background(FoundationsHolder.foundations.layers.surface.colorLong)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Center) {
                // With maxLines = 1, a long name is cut short with an ellipsis instead of
                // wrapping, so every title takes a single line of the h4 style.
                Text(
                    userListUIModel?.name ?: "",
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // This 16dp gap stays even when imageUrl is null; the card then ends with the gap, an
            // empty image row and the 16dp bottom padding.
            VerticalSpace(16)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Center) {
                //Image
                imageUrl?.let {
                    // The image is drawn only when imageUrl is non-null, in a box fixed at 64dp
                    // square.
                    WGImage(
                        imageSource = ImageSource(url = it),
                        contentDescription = "list image",
                        Modifier.size(64.dp)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Both rows use weight(1f), so the two cards split equally whatever width is left
            // after the 16dp spacer.
            Row(modifier = Modifier.weight(1f)) {
                // The image URLs come from remote config through safe calls, so a missing config
                // gives null and the preview cards draw without images.
                FavouriteOrSmartListHalfSizeItem(ListUIModel(
                    name = "Αγαπημένα"
                ), AppPrefs.remoteConfig?.listsModel?.favouriteListsImage, {})
            }
            HorizontalSpace(16)
            Row(modifier = Modifier.weight(1f)) {
                FavouriteOrSmartListHalfSizeItem(ListUIModel(
                    name = "Έξυπνη λίστα"
                ), AppPrefs.remoteConfig?.listsModel?.suggestedListsImage, {})
            }
        }
    }
}
