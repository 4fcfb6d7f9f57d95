package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable

/**
 * Rows default to DefaultListItemView; the empty state draws nothing unless supplied.
 */
data class RADStoresListModel(
    val listItemView: @Composable (RADStoreModel, onClick: () -> Unit) -> Unit = { store, onClick -> DefaultListItemView(store, onClick) },
    val listEmptyState: @Composable () -> Unit = {}
)
