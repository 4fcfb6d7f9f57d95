package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Full-width composable header rendered as a lazy grid item.
 */
internal class FullWidthHeaderItem(
    private val headerContent: @Composable () -> Unit,
) {

    /**
     * Calls the stored content as given, with no extra layout around it.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope) = headerContent()
}
