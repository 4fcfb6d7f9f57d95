package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable

/**
 * Composable slots used to render stores on the map: clusters, cluster items and carousel items.
 */
data class RADStoresMapModel(
    val mapClusterView: @Composable (Int) -> Unit = {},
    val mapClusterItemView: @Composable (store: RADStoreModel, selected: Boolean) -> Unit = { _, _ -> },
    val mapCarouselItemView: @Composable (store: RADStoreModel, onClick: () -> Unit) -> Unit = { _, _ -> },
)
