/*
 * Wraps one product entry as a lazy grid item and renders it with ProductView, passing along the
 * shared ProductListCallback.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel

internal class ProductItem(
    private val item: Any,
    private val callback: ProductListCallback,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        with(scope) { Modifier.animateItemPlacement() }
        // The item is held as Any and cast here, so it must be a ProductUIModel. Any other value
        // throws ClassCastException during composition.
        ProductView(
            product = item as ProductUIModel,
            callback = callback,
        )
    }
}
