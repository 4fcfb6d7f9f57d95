/*
 * Shows the filtered stores as a vertically scrolling column inside a shadowed box, or the list
 * model's empty state when there are none. The list model supplies both the empty-state view and
 * each row's view. Each row receives a click callback that passes its own store to onSelect.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RADStoresListView(
    filteredStores: ArrayList<RADStoreModel>,
    listModel: RADStoresListModel,
    onSelect: (RADStoreModel) -> Unit
) {
    // Called before the branch, so the same scroll state is kept whichever branch runs; the box
    // and the column both receive it.
    val listState = rememberLazyListState()
    if (filteredStores.isEmpty()) {
        // No stores to show -> render the empty state.
        listModel.listEmptyState()
    } else {
        DSQBoxWithShadow(listState = listState) {
            // The rows lambda is remembered per stores, list model and select callback.
            val listRows: LazyListScope.() -> Unit = remember(filteredStores, listModel, onSelect) {{
                // Each row's click lambda is remembered per store, so it stays the same instance
                // across recompositions until onSelect or that store changes.
                items(filteredStores) { store ->
                    listModel.listItemView(
                        store,
                        remember(onSelect, store) { { onSelect(store) } }
                    )
                }
            }}
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = listRows
            )
        }
    }
}
