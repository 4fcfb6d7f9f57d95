/*
 * Shows a section title row through SectionHeaderView, after casting the stored item to String. It
 * passes 0dp for index 0 and 8dp for any other index, so index 3, for example, gets 8dp.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ListProductSectionHeaderItem(private val index: Int, private val item: Any) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) { Modifier.animateItemPlacement() }
        SectionHeaderView(this.item as String, if (index == 0) 0.dp else 8.dp)
    }
}
