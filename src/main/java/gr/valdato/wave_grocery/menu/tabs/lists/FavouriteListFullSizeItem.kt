/*
 * Draws one tappable list card from a ListUIModel: the list's name, with an optional icon, and a
 * short description sit on the left, and an optional image loaded from a URL sits on the right.
 * The caller supplies the icon, image URL and description separately from the model, so the same
 * card can show any list type. Tapping anywhere on the card hands the list's identifier to the
 * caller's callback. Colours and text styles all come from FoundationsHolder.foundations, so the
 * card follows whatever theme that holder carries.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.ImageResource

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ListUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.WGImage

import selnovo.atoms.ImageSource

import app.foundations.FoundationsHolder

import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

@Composable
fun FavouriteListFullSizeItem(
    userListUIModel: ListUIModel,
    iconResource: ImageResource?,
    imageUrl: String?,
    listDescription: String?,
    onListClick: (String) -> Unit,
) {
    // The click handler is attached to the Surface itself, so the border, padding and image are
    // all part of the tappable area; a null identifier is passed on as an empty string rather than
    // null, so callers cannot tell a missing id from a blank one.
    Surface(
        modifier = Modifier.clickableIf {
            onListClick(userListUIModel.identifier.orEmpty())
        },
        shape = RoundedCornerShape(8.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(
            width = 1.dp,
            color = FoundationsHolder.foundations.layers.g300.colorLong
        ),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp)
                .background(color = FoundationsHolder.foundations.layers.surface.colorLong)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Weight 1f gives the text column all the width left after the image slot, so long
                // names and descriptions are cut off with ellipses instead of pushing the image
                // off the card.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        iconResource?.let {
                            WGImage(
                                imageSource = ImageSource(it.drawableResId),
                                contentDescription = "list icon",
                                modifier = Modifier
                                    .size(32.dp)
                            )
                        }
                        // The 4dp gap is added even when there is no icon, so the name then starts
                        // 4dp in from the description below it.
                        4.HorizontalSpace()
                        // A null name shows as empty text but still takes up its h4 line, so the
                        // card height does not change.
                        Text(
                            text = userListUIModel.name ?: "",
                            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                        )
                    }
                    8.VerticalSpace()
                    Text(
                        text = listDescription ?: "",
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                    )
                }
                8.HorizontalSpace()
                // The padding stays even when imageUrl is null, so the slot is always 48dp wide;
                // with an image it is 24 + 68 + 24 = 116dp wide and at least 68 + 16 = 84dp tall.
                Row(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)
                ) {
                    imageUrl?.let {
                        WGImage(
                            imageSource = ImageSource(it),
                            contentDescription = "list image",
                            modifier = Modifier
                                .size(68.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true,)
private fun Preview() {
    // The image URL is read from the stored remote config; if the config or its lists model is
    // null, the safe calls yield null and the preview shows no image.
    FavouriteListFullSizeItem(
        userListUIModel = ListUIModel(
            name = "Αγαπημένα",
            type = ListType.FAVOURITES
        ),
        iconResource = MR.images.favourite_list_icon,
        imageUrl = AppPrefs.remoteConfig?.listsModel?.favouriteListsImage,
        listDescription = "Δες εδώ όλα τα αγαπημένα σου προϊόντα!",
        onListClick = {}
    )
}
