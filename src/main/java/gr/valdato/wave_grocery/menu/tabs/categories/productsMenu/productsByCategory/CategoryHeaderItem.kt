/*
 * Renders a section header whose text is always the fixed withoutCategoryHeader string given at
 * construction. Only its top padding depends on its position.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CategoryHeaderItem(
    private val index: Int,
    private val withoutCategoryHeader: String,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        with(scope) { Modifier.animateItemPlacement() }
        // The header at index 0 gets no top padding, so it sits flush at the top of the grid. Any
        // other index, such as 3, gets 8.dp to separate it from the items above.
        val padding = if (index == 0) {
            0.dp
        } else {
            8.dp
        }
        SectionHeaderView(
            text = withoutCategoryHeader,
            topPaddings = padding,
        )
    }
}
