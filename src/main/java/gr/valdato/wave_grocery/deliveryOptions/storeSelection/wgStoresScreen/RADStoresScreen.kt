/*
 * Composable store-selection screen that shows a header above either a list or a map of stores,
 * with a search-results overlay on the map. It creates shared MutableState holders with remember
 * and passes the holders themselves, not their values, to the header, map and results views, so
 * those children can read and change the same state. A non-null filtered list takes precedence
 * over the full store list, and picking a search result focuses that store, clears the filter and
 * ends searching. A LaunchedEffect recomputes whether the overlay is visible whenever the view or
 * the filter changes.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.annotation.SuppressLint

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import java.util.ArrayList
import app.foundations.FoundationsHolder


@SuppressLint("MutableCollectionMutableState")
@Composable
fun RADStoresScreen(
    modifier: Modifier = Modifier,
    stores: ArrayList<RADStoreModel>,
    headerModel: RADStoresHeaderModel = RADStoresHeaderModel(),
    searchResultsModel: RADStoresSearchResultsModel = RADStoresSearchResultsModel(),
    listModel: RADStoresListModel = RADStoresListModel(),
    mapModel: RADStoresMapModel = RADStoresMapModel(),
    onSelect: (store: RADStoreModel) -> Unit
) {

    //Header
    val selectedView = remember { mutableStateOf(RADStoresView.List) }
    // Null means no filter is active; the list view then falls back to the full stores list.
    val filteredStores = remember { mutableStateOf<ArrayList<RADStoreModel>?>(null) }
    val isSearching = remember { mutableStateOf(false) }
    // Starts on the first store, or null when stores is empty, since getOrNull does not throw.
    val focusedStore = remember { mutableStateOf(stores.getOrNull(0)) }
    val showSearchResults = remember { mutableStateOf(false) }
    val showBackButton = remember { mutableStateOf(false) }
    val isStoreSelected = remember { mutableStateOf(false) }

    Column(
        // fill width/height of parent container
        modifier = modifier
            .fillMaxSize()
            .background(FoundationsHolder.foundations.layers.primary.colorLong)
    ) {

        //HEADER ::
        RADStoresHeaderView(
            Modifier,
            stores,
            headerModel,
            selectedView,
            isSearching,
            filteredStores,
            showBackButton,
            isStoreSelected,
            {
                // The header's callback only hides the back button and leaves the other shared
                // state unchanged.
                showBackButton.value = false
            }
        )

        //MAIN ::
        Box(
            modifier = Modifier
        ) {

            RADStoresUtils.FadeTransition(
                "mainView",
                selectedView.value
            ) { view ->
                when (view) {
                    RADStoresView.List -> {
                        // The elvis operator falls back only on null, so a non-null but empty
                        // filter shows an empty list rather than every store.
                        RADStoresListView(
                            filteredStores.value ?: stores,
                            listModel,
                            onSelect
                        )
                    }
                    RADStoresView.Map -> {
                        // The map always receives the full stores list, not the filtered one.
                        RADStoresMapView(
                            stores,
                            mapModel,
                            focusedStore,
                            isSearching,
                            onSelect
                        )
                    }
                }
            }

            // It is declared after the transition inside the Box, so it is drawn on top of the
            // list or map.
            if (showSearchResults.value) {
                RADStoresSearchResultsView(
                    searchResultsModel,
                    filteredStores,
                    { selectedFromSearch ->
                        focusedStore.value = selectedFromSearch
                        // Resetting the filter to null also hides this overlay through the
                        // LaunchedEffect and returns the list to all stores.
                        filteredStores.value = null
                        isSearching.value = false
                        showBackButton.value = true
                        isStoreSelected.value = true
                    })
            }
        }
    }

    // search results are shown only on the map view while there are filtered stores
    LaunchedEffect(selectedView.value, filteredStores.value) {
        // For example, on the Map view with three filtered stores this is true; on the List view,
        // or with a null or empty filter, it is false.
        showSearchResults.value = selectedView.value == RADStoresView.Map && !filteredStores.value.isNullOrEmpty()
    }
}
