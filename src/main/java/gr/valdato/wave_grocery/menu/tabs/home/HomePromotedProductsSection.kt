/*
 * Shows a home-screen section of promoted products as an optional title above a horizontally
 * scrolling row. The title appears only when the section exists and its title is neither null nor
 * empty. The row is always emitted, even when the section is null, so the column keeps its place
 * in the layout. Each product is drawn by ProductView inside a fixed-width box, and every card
 * gets the same callback unchanged.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductView

@Composable
fun HomePromotedProductsSection(
    section: HomeUISection.PromotedProductsUISection?,
    callback: ProductListCallback
){
    Column(modifier = Modifier.fillMaxWidth()) {
        if(section != null) {

            // A title made only of spaces is not empty, so it still renders as a blank header with
            // its spacing.
            if (!section.title.isNullOrEmpty()) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = section.title ?: "",
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // The gap is added only together with the title, so a section without a title
                // starts directly with its row.
                16.VerticalSpace()
            }
        }

        // The remembered state keeps the row's scroll offset across recompositions of this
        // section.
        val lazyListState = rememberLazyListState()
        LazyRow(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
        ) {
            // When the section or its items list is null, the row has no items and shows only its
            // padding.
            section?.items?.let { products ->
                for (product in products) {
                    // Keying by identifier lets Compose keep each card's state when the list
                    // changes order, but two products with the same identifier make the lazy list
                    // throw.
                    item(key = product.identifier) {
                        // The fixed 171dp width gives every card the same size whatever its
                        // content.
                        Box(modifier = Modifier.width(171.dp)){
                            ProductView(
                                product = product,
                                callback = callback
                            )
                        }
                    }
                }
            }
        }
    }
}
