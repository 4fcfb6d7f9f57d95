package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder


/**
 * The default storeListItem is DefaultSearchResultStoreListItemView.
 */
data class RADStoresSearchResultsModel(
    /**
     * [storeListItem] is a composable function that will be shown as an item in the list of store results from any kind of search input
     */
    val storeListItem: @Composable (item: RADStoreModel, onSelect: () -> Unit) -> Unit = { item, onSelect -> DefaultSearchResultStoreListItemView(item, onSelect) },
    /**
     * [maxHeightOfResults] is the maximum height of the search results container since they will be dynamic
     */
    val maxHeightOfResults: Dp = 300.dp,
    /**
     * [dividerColor] is the color of the divider that will be rendered in between each item from the results
     */
    val dividerColor: Color = FoundationsHolder.foundations.layers.primary.colorLong
)
