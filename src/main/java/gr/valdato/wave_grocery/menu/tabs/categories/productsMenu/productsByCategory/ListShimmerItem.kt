/*
 * Draws a shimmer placeholder row, passing true to ShimmerListProductView only for indexes 0 and
 * 1.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ListShimmerItem(private val index: Int) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ShimmerListProductView(index == 0 || index == 1)
    }
}
