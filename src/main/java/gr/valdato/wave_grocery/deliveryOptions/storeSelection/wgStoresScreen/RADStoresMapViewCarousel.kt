/*
 * Shows the stores as a swipeable carousel kept in step with the shared focusedStore state in both
 * directions. Page changes flow through StoreIndexCollector into focusedStore, and a change to
 * focusedStore made elsewhere scrolls the pager to that store. Each page is drawn by mapModel, and
 * tapping a page passes its store to onSelect.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import java.util.ArrayList

@OptIn(ExperimentalPagerApi::class)
@Composable
fun RADStoresMapViewCarousel(
    stores: ArrayList<RADStoreModel>,
    mapModel: RADStoresMapModel,
    focusedStore: MutableState<RADStoreModel?>,
    onSelect: (RADStoreModel) -> Unit,
) {

    val initialIndex = indexOfVisibleStore(stores, focusedStore)
    val carouselState = rememberPagerState(initialIndex)

    // Update the focused store whenever the carousel page changes
    LaunchedEffect(carouselState) {
        // snapshotFlow emits a new value only when currentPage actually changes, so the collector
        // runs once per page switch.
        snapshotFlow { carouselState.currentPage }.collect(
            StoreIndexCollector(
                focusedStore = focusedStore,
                stores = stores,
            )
        )
    }

    // Update carousel state in case focused store changes
    LaunchedEffect(focusedStore.value) {
        val focusedStoreIndex = indexOfVisibleStore(stores, focusedStore)
        // This is -1 when no store matches, and then the pager keeps its current page.
        if (focusedStoreIndex == -1) return@LaunchedEffect
        carouselState.scrollToPage(focusedStoreIndex)
    }

    HorizontalPager(
        count = stores.size,
        state = carouselState,
        itemSpacing = 8.dp,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 24.dp,
        ),
    ) { index ->
        val visibleStore = stores[index]
        mapModel.mapCarouselItemView(visibleStore) { onSelect(visibleStore) }
    }

}

private fun indexOfVisibleStore(
    stores: ArrayList<RADStoreModel>,
    focusedStore: MutableState<RADStoreModel?>
): Int {
    // Stores are matched by id, not by object identity, and -1 comes back when nothing matches.
    return stores.indexOfFirst { focusedStore.value?.id == it.id }
}
