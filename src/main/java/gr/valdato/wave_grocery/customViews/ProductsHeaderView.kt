/*
 * Draws a full-width header strip for the products screen: a clickable search placeholder that
 * fills the spare width, optionally followed by caller-supplied trailing content. The strip's
 * background comes from FoundationsHolder layers, picked by CategoryTile.isDarkThemed(). The
 * caller's modifier applies only to the outer Box. Placeholder clicks go straight to
 * onSearchClick, and the header holds no state of its own.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.utils.CategoryTile
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.ProductsSearchPlaceholderView

@Composable
fun ProductsHeaderView(
    modifier: Modifier = Modifier,
    searchQuery: String?,
    onSearchClick: () -> Unit,
    trailingContent: (@Composable () -> Unit)?
) {
    // This is re-read on each recomposition: the dark theme uses primaryDarkShade, and otherwise
    // surfaceVariant is used.
    val backgroundColor = if (
        CategoryTile.isDarkThemed()
    ){
        FoundationsHolder.foundations.layers.primaryDarkShade.colorLong
    } else {
        FoundationsHolder.foundations.layers.surfaceVariant.colorLong
    }
    
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                )
                .background(
                    Color.Transparent
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) makes the placeholder take all width left after the trailing content, so
            // the trailing slot keeps its natural size.
            ProductsSearchPlaceholderView(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                searchPlaceholder = getKmmString(MR.strings.products_search_hint_on_products).toString(LocalContext.current),
                clientActivity = searchQuery,
                onClick = onSearchClick
            )
            // Without trailing content the 16 spacer is skipped too, so the placeholder runs to
            // the row's end padding.
            if (trailingContent != null) {
                HorizontalSpace(16)
                trailingContent()
            }
        }
    }
}
