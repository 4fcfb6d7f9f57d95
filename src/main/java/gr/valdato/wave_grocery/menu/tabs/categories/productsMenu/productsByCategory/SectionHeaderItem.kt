/*
 * Renders a grid header whose text comes from an untyped item. Its top padding depends on the
 * item's index.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SectionHeaderItem(
    private val index: Int,
    private val item: Any,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        with(scope) { Modifier.animateItemPlacement() }
        // Index 0 gets 0.dp of top padding and every later index gets 8.dp.
        val padding = if (index == 0) {
            0.dp
        } else {
            8.dp
        }
        SectionHeaderView(
            text = item as String,
            topPaddings = padding,
        )
    }
}
