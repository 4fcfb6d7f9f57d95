/*
 * Shows two product-count labels side by side in a full-width row, followed by vertical space.
 * Both labels use the same text color but different text styles, and the LazyItemScope passed to
 * invoke is ignored.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.foundations.FoundationsHolder
import kotlin.Pair
import app.ui.extensions.VerticalSpace

internal class ListNumberOfProductsItem(private val numberOfProductsTexts: Pair<String?, String?>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column {
            // SpaceBetween pins the first text to the start edge and the second text to the end
            // edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A null first or second text becomes an empty string, so that side of the row
                // stays blank.
                Text(
                    text = numberOfProductsTexts.first ?: "",
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = numberOfProductsTexts.second ?: "",
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center
                )
            }
            // This space below the row separates the counts from the next list item.
            8.VerticalSpace()
        }
    }
}
