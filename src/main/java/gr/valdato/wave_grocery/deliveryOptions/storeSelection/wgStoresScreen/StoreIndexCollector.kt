package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import java.util.ArrayList

/**
 * Mirrors the pager's current page into focusedStore.
 */
internal class StoreIndexCollector(
    private val focusedStore: MutableState<RADStoreModel?>,
    private val stores: ArrayList<RADStoreModel>,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Skipping equal-id writes keeps the scroll effect keyed on focusedStore.value from
        // restarting.
        if (focusedStore.value?.id == stores.getOrNull(value)?.id) {
            // The page still shows the focused store, so there is nothing to update
            return
        }
        focusedStore.value = stores.getOrNull(value)
    }

}
