/*
 * Shows the fixed withoutCategoryHeader text as a section title through SectionHeaderView. It
 * passes 0dp when index is 0 and 8dp for any other index, so only a header at the very start gets
 * the smaller value.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ListSectionHeaderItem(private val index: Int, private val withoutCategoryHeader: String) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) { Modifier.animateItemPlacement() }
        SectionHeaderView(withoutCategoryHeader, if (index == 0) 0.dp else 8.dp)
    }
}
