package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable

/**
 * Composable slots used to render stores on the map: clusters, cluster items and carousel items.
 * Each defaults to its Default*View.
 */
data class RADStoresMapModel(
    val mapClusterView: @Composable (Int) -> Unit = { DefaultMapClusterView(it) },
    val mapClusterItemView: @Composable (store: RADStoreModel, selected: Boolean) -> Unit = { store, selected -> DefaultMapClusterItemView(store, selected) },
    val mapCarouselItemView: @Composable (store: RADStoreModel, onClick: () -> Unit) -> Unit = { store, onClick -> DefaultMapCarouselItemView(store, onClick) },
)
