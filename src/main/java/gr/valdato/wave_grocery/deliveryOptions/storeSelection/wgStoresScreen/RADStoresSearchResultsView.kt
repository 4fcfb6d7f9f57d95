/*
 * Shows the filtered stores inside a rounded, elevated surface whose height is capped by the
 * results model, as a lazy list in which the model's storeListItem lambda builds each row. Each
 * row's click is bound to its own store and forwarded to onStoreClick, and thin dividers are added
 * as separate list items between rows. Because filteredStores.value is read while the list content
 * is built, replacing that state rebuilds the list.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun RADStoresSearchResultsView(
    searchResultsModel: RADStoresSearchResultsModel,
    filteredStores: MutableState<ArrayList<RADStoreModel>?>,
    onStoreClick: (RADStoreModel) -> Unit,
) {
    val listState = rememberLazyListState()
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .heightIn(max = searchResultsModel.maxHeightOfResults),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null list and an empty list both leave the surface with no rows.
            filteredStores.value?.let {
                it.forEachIndexed { index, model ->
                    item {
                        // The row builder receives the store and a click callback already bound to
                        // that store, so rows never need to know about onStoreClick.
                        searchResultsModel.storeListItem.invoke(model) { onStoreClick.invoke(model) }
                    }
                    // Adds a divider only between rows, not after the last one: with 3 stores,
                    // indexes 0 and 1 get a divider, giving 5 lazy items in total.
                    if (index != it.size - 1)
                        searchResultsDivider(color = searchResultsModel.dividerColor)
                }
            }
        }
    }
}

/**
 * Each divider is its own lazy item, a full-width box 1 dp tall filled with the given color.
 */
private fun LazyListScope.searchResultsDivider(color: Color) = item {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = color)
    )
}
