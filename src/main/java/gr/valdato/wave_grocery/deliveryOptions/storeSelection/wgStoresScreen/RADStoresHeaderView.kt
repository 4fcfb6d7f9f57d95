/*
 * Draws the store screen's header row: a search field, a 40dp button that flips between map and
 * list views, and 16dp gaps around them. The search callbacks write into MutableState holders
 * owned by the caller (isSearching, filteredStores, clearSearchTerm, hideSearchKeyboard), and the
 * parent reads results from them. A null filteredStores means no filter is active. When
 * clearSearchTerm turns true, an effect waits 100 ms and then calls onSearchQueryCleared.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.customViews.WGImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

@Composable
fun RADStoresHeaderView(
    modifier: Modifier,
    stores: ArrayList<RADStoreModel>,
    headerModel: RADStoresHeaderModel,
    selectedView: MutableState<RADStoresView>,
    isSearching: MutableState<Boolean>,
    filteredStores: MutableState<ArrayList<RADStoreModel>?>,
    clearSearchTerm: MutableState<Boolean>,
    hideSearchKeyboard: MutableState<Boolean>,
    onSearchQueryCleared: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(FoundationsHolder.foundations.layers.background.colorLong),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val configuration = LocalConfiguration.current
        // Leaves room for the three spacings and the view toggle button
        val searchWidth = configuration.screenWidthDp.minus(48).minus(40)

        HorizontalSpace(16)
        RADSearchView(
                Modifier
                    .width(searchWidth.dp)
                    .padding(vertical = 8.dp),
                headerModel.searchHint ?: "",
                voiceSearchEnabled = headerModel.voiceSearchLauncher != null,
                searchStyle = headerModel.loadingSearchStyle,
            state = RADSearchViewState(
                false,
                clearQuery = clearSearchTerm.value,
                hideKeyboard = hideSearchKeyboard.value
            ),
                callback = object : IRADSearchView {
                    override fun onSearchAction(term: String?, isFinalSearch: Boolean) {
                        // A null or empty term is handled exactly like onSearchCleared.
                        if (!term.isNullOrEmpty()) {
                            isSearching.value = true
                            // The full stores list is filtered on every call, not the previous
                            // result, so both narrowing and widening a query give correct matches.
                            // headerModel.searchFilteringQuery decides each match.
                            filteredStores.value = stores.filterTo(ArrayList()) {
                                headerModel.searchFilteringQuery.invoke(it, term)
                            }
                        } else {
                            isSearching.value = false
                            clearSearchTerm.value = true
                            filteredStores.value = null
                        }
                    }

                    override fun onSearchCleared() {
                        isSearching.value = false
                        clearSearchTerm.value = true
                        filteredStores.value = null
                    }

                    // Resetting clearSearchTerm to false here means a later clear is a fresh
                    // false-to-true change, which restarts the LaunchedEffect below.
                    override fun onSearchTypeBegin() {
                        isSearching.value = true
                        clearSearchTerm.value = false
                        hideSearchKeyboard.value = false
                    }

                    override fun onVoiceSearchClick(
                        intent: Intent,
                        action: (ActivityResult) -> Unit
                    ) {
                        // With no launcher this does nothing; voiceSearchEnabled is also false in
                        // that case.
                        headerModel.voiceSearchLauncher?.invoke(intent, action)
                    }
                }
            )

        HorizontalSpace(16)
        Box(
            modifier = Modifier
                .size(40.dp)
                .clickableIf(onClick = {
                    selectedView.value = when (selectedView.value) {
                        RADStoresView.Map -> RADStoresView.List
                        RADStoresView.List -> RADStoresView.Map
                    }
                }),
        ) {
            // The icon shows the view a tap switches to: the list icon while the map is shown, and
            // the map icon while the list is shown.
            val listToggleIcon = when (selectedView.value) {
                RADStoresView.Map -> headerModel.listToggleIcon
                RADStoresView.List -> headerModel.mapToggleIcon
            }
            WGImage(
                imageSource = listToggleIcon,
                null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
            )
        }
        HorizontalSpace(16)

        val coroutineScope = rememberCoroutineScope()

        // The effect is keyed on the flag's value, so it re-runs only when the value changes.
        // Setting the flag to true while it is already true does not call onSearchQueryCleared
        // again.
        LaunchedEffect(clearSearchTerm.value) {
            if (clearSearchTerm.value == true) {
                // The coroutine runs in the remembered scope rather than the effect's own scope.
                // It therefore still completes if the flag flips back to false within the 100 ms
                // delay.
                coroutineScope.launch {
                    delay(100)
                    onSearchQueryCleared()
                }
            }
        }
    }
}
