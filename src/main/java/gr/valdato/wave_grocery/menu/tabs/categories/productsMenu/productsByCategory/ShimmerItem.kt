/*
 * Renders a loading placeholder item that is visible only at grid positions 0 and 1.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class ShimmerItem(
    private val index: Int,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope) =
        ShimmerProductView(
            visible = index == 0 || index == 1
        )
}
