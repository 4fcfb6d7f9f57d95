/*
 * Adapts the shared WG search components to the products menu. The placeholder variant only
 * forwards its arguments. ProductsSearchView keeps two remembered flags for clearing the query and
 * hiding the keyboard, combines them with the auto-search flag into a WGSearchViewState, and
 * relays search, clear and voice actions to an IProductsSearchView callback.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import gr.valdato.wave_grocery.customViews.IWGSearchView
import gr.valdato.wave_grocery.customViews.WGSearchPlaceholderView
import gr.valdato.wave_grocery.customViews.WGSearchView
import gr.valdato.wave_grocery.customViews.WGSearchViewState

@Composable
fun ProductsSearchPlaceholderView(
    modifier: Modifier,
    searchPlaceholder: String?,
    clientActivity: String? = null,
    onClick: () -> Unit
) {

    // A null placeholder is shown as an empty string, the same fallback ProductsSearchView uses.
    WGSearchPlaceholderView(
        modifier = modifier,
        searchPlaceholder = searchPlaceholder ?: "",
        clientActivity = clientActivity,
        onClick = onClick
    )
}

@Composable
fun ProductsSearchView(
    modifier: Modifier,
    searchPlaceholder: String?,
    isInAutoSearchMode: Boolean,
    callback: IProductsSearchView
) {
    // remember keeps these flags across recompositions, and changing either one recomposes with a
    // new WGSearchViewState.
    var clearSearchQuery by remember { mutableStateOf(false) }
    var hideSearchKeyboard by remember { mutableStateOf(false) }

    // isInAutoSearchMode is reported to WGSearchView as its isLoading flag.
    WGSearchView(
        modifier = modifier,
        searchPlaceholder = searchPlaceholder ?: "",
        state = WGSearchViewState(
            isLoading = isInAutoSearchMode,
            clearQuery = clearSearchQuery,
            hideKeyboard = hideSearchKeyboard
        ),
        callback = object : IWGSearchView {

            override fun onSearchAction(term: String) {
                callback.onProductsSearchAction(term)
            }

            // Resets both request flags to false when typing starts; nothing is forwarded to the
            // callback here.
            override fun onSearchTypeBegin() {
                clearSearchQuery = false
                hideSearchKeyboard = false
            }

            override fun onSearchCleared() {
                callback.onCancelProductsSearch()
            }

            // The intent and result handler pass through unchanged, so the callback decides how
            // voice input is launched and how its ActivityResult is handled.
            override fun onVoiceSearchClick(intent: Intent, action: (ActivityResult) -> Unit) {
                callback.onVoiceProductsSearchClick(intent, action)
            }
        }
    )
}
