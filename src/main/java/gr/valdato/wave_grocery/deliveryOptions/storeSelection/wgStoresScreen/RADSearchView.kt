/*
 * Hosts the view-based search widget inside Compose through AndroidView. The factory builds the
 * view once: it applies the style and hint, wires optional voice search, and installs a listener
 * that forwards search events to the callback. The update block runs on each recomposition and
 * pushes RADSearchViewState into the view. Flags that stay true are applied again on every update.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.extensions.hideKeyboard
import com.valdato.selnovo.organisms.generalUse.searchView.RADSearchView
import com.valdato.selnovo.organisms.generalUse.searchView.RADLoadingSearchStyle

@Composable
fun RADSearchView(
    modifier: Modifier,
    hint: String,
    voiceSearchEnabled: Boolean = false,
    searchStyle: RADLoadingSearchStyle = RADLoadingSearchStyle.defaultStyle,
    state: RADSearchViewState,
    callback: IRADSearchView
) {

    AndroidView(
        factory = { context ->
            RADSearchView(context).apply {

                customise(searchStyle)

                this.binding.inputField.hint = hint

                if (voiceSearchEnabled) {
                    updateVoiceSearchAvailability(true)
                    setOnVoiceSearchButtonClick {
                        // The callback gets the speech intent plus a lambda that passes the result
                        // back into the view.
                        callback.onVoiceSearchClick(it) {
                            this.setVoiceSearchResult(it)
                        }
                    }
                }

                searchListener = object : RADSearchView.SearchListener {
                    override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                        callback.onSearchAction(query, isFinalSearch)
                    }

                    override fun onSearchCleared() {
                        // Stops the loading indicator before notifying, so a cleared search shows
                        // no spinner.
                        this@apply.setLoading(false)
                        callback.onSearchCleared()
                    }

                    override fun onSearchTypeBegin() {
                        callback.onSearchTypeBegin()
                    }

                }
            }
        },
        modifier = modifier,
        update = { searchView ->
            if (voiceSearchEnabled) {
                searchView.updateVoiceSearchAvailability(true)
                // Registered again on each update, so the click handler uses the latest callback.
                searchView.setOnVoiceSearchButtonClick { speechInputIntent ->
                    callback.onVoiceSearchClick(speechInputIntent) { result ->
                        searchView.setVoiceSearchResult(result)
                    }
                }
            }
            searchView.setLoading(state.loading)
            if (state.clearQuery) {
                searchView.clearQuery()
            }
            if (state.hideKeyboard) {
                searchView.context.hideKeyboard(searchView)
            }
        }
    )

}
