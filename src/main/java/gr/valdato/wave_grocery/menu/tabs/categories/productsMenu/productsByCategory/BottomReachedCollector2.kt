/*
 * Turns a Boolean flow into paging calls: each true value calls loadMore, and false values are
 * ignored.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import kotlinx.coroutines.flow.FlowCollector

internal class BottomReachedCollector2(private val loadMore: () -> Unit) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) loadMore()
    }
}
