/*
 * Composes the supplied header content as one lazy list row and ignores the LazyItemScope it
 * receives.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ListHeaderItem(
    private val headerContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        headerContent()
    }
}
