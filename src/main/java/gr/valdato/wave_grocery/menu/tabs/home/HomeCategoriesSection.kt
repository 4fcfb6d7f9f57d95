/*
 * Draws the home screen's categories block: a header row with the section title and a "show all"
 * link, then a sideways-scrolling row of small category tiles. No navigation happens here. A tile
 * tap passes its id up through onCategoryClick, and the link tap goes up through onShowAllClick,
 * so the caller decides where each leads.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import androidx.compose.material.icons.Icons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import selnovo.atoms.ImageSource
import androidx.compose.material.icons.filled.KeyboardArrowRight
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.categoryTile.CategoryTile
import gr.valdato.wave_grocery.customViews.categoryTile.CategoryTileSize

/**
 * A null title shows as empty text and a null item list leaves the tile row empty, so a
 * half-filled section still lays out with its header.
 */
@Composable
internal fun HomeCategoriesSection(
    modifier: Modifier = Modifier,
    section: HomeUISection.CategoriesUISection,
    onCategoryClick: (id: String?) -> Unit,
    onShowAllClick: () -> Unit,
) {
    Column(modifier.fillMaxWidth().wrapContentHeight()) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = section.title ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
            )
            // The lambda only forwards the tap; ShowAllCategoriesView knows nothing about the
            // section it belongs to.
            ShowAllCategoriesView { onShowAllClick() }
        }
        VerticalSpace(16)
        // Content padding is used instead of modifier padding so tiles scroll up to the screen
        // edge, while at rest the first tile lines up with the 16dp-padded header above.
        LazyRow(
            state = rememberLazyListState(),
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each tile is keyed by its category id so Compose can keep per-item state when the
            // list changes or reorders; LazyRow rejects duplicate keys, so ids must be unique
            // within the section.
            section.items?.forEach { category ->
                item(key = category.id) {
                    CategoryTile(
                        id = category.id,
                        title = category.name,
                        image = category.image,
                        size = CategoryTileSize.SMALL,
                        onClick = { id ->
                            onCategoryClick(id)
                        },
                    )
                }
            }
        }
    }
}

/**
 * The label comes from the shared multiplatform string resources and is resolved against the
 * current Android context at composition, so it follows the device locale; the arrow is tinted
 * with the primary colour, and the whole row is the tap target.
 */
@Composable
private fun ShowAllCategoriesView(onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickableIf(
            onClick = { onClick() }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = getKmmString(MR.strings.show_all_categories).toString(LocalContext.current),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Start,
            style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
        )
        HorizontalSpace(4)
        WGImage(
            imageSource = ImageSource(Icons.Filled.KeyboardArrowRight),
            contentDescription = "show all categories",
            tint = FoundationsHolder.foundations.layers.primary.colorLong
        )
    }
}
