/*
 * Renders a grid item showing a pair of optional count texts, one pinned to each edge of a
 * full-width row, with spacing below. Both texts are styled from the global FoundationsHolder
 * design tokens, which are read again on each composition.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace

/**
 * Header with two texts at opposite ends of one row: the first in h4, the second in bold body, followed by 8 of vertical space.
 */
internal class CategoryCountHeaderItem(
    private val numberOfProductsTexts: Pair<String?, String?>,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both texts share this one high-emphasis surface colour, while their styles
                // differ.
                val textColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                val typography = FoundationsHolder.foundations.textStyles

                // A null text becomes an empty string, so the row keeps two children. SpaceBetween
                // then still holds the second text at the right edge when the first is missing.
                Text(
                    text = numberOfProductsTexts.first ?: "",
                    color = textColor,
                    textAlign = TextAlign.Start,
                        style = typography.h4.toComposeStyle()
                )
                Text(
                    text = numberOfProductsTexts.second ?: "",
                    color = textColor,
                    textAlign = TextAlign.Start,
                        style = typography.bodyBold.toComposeStyle()
                )
            }
            // The 8 units of space sit under the row inside the Column, separating the header from
            // the grid items that follow.
            VerticalSpace(8)
        }
    }
}
