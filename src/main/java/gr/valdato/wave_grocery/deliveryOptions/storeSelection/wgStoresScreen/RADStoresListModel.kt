package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable

/**
 * Both slots default to empty content and draw nothing unless supplied.
 */
data class RADStoresListModel(
    val listItemView: @Composable (RADStoreModel, onClick: () -> Unit) -> Unit = { _, _ -> },
    val listEmptyState: @Composable () -> Unit = {}
)
