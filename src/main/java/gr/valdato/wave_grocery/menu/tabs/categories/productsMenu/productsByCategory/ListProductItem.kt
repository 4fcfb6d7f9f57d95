/*
 * Shows one product in a lazy list row by passing it and the callback to ProductView.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel

internal class ListProductItem(
    private val item: Any,
    private val callback: ProductListCallback
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) { Modifier.animateItemPlacement() }
        // this.item is the constructor value, not the scope parameter of the same name; any value
        // other than a ProductUIModel throws ClassCastException here.
        ProductView(this.item as ProductUIModel, callback)
    }
}
