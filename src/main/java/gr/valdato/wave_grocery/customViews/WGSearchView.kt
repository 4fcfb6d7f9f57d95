/*
 * Wraps the view-based RADSearchView for Compose in two forms. WGSearchPlaceholderView shows a
 * search bar whose clicks are caught by a transparent box stacked above it, while WGSearchView is
 * the live field that passes voice input, search actions, clears and typing start to an
 * IWGSearchView callback. In both, the factory sets up the view once and the update block
 * reapplies values on recomposition; for WGSearchView, the WGSearchViewState flags drive loading,
 * clearing and keyboard hiding there.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.valdato.selnovo.organisms.generalUse.searchView.RADSearchView
import app.foundations.FoundationsHolder
import app.ui.extensions.clickableIf
import app.ui.extensions.hideKeyboard
import gr.valdato.wave_grocery.designSystem.DSQDesignSystem

@Composable
fun WGSearchPlaceholderView(
    modifier: Modifier
    ,searchPlaceholder: String
    ,clientActivity: String? = null
    ,onClick: () -> Unit
){
    ConstraintLayout(modifier = modifier) {
        AndroidView(
            factory = { context ->
                RADSearchView(context).apply {
                    // A non-empty clientActivity is shown as the query text; otherwise only the
                    // placeholder hint is set.
                    if(!clientActivity.isNullOrEmpty()){
                        setQuery(clientActivity)
                    }else {
                        setQueryHint(searchPlaceholder)
                    }
                }
            }
            ,modifier = Modifier.fillMaxWidth().zIndex(0f)
            ,update = { searchView ->
                if(!clientActivity.isNullOrEmpty()){
                    // Repeated in update because factory runs only once, so a changed
                    // clientActivity or placeholder would otherwise never reach the existing view.
                    searchView.setQuery(clientActivity)
                }else {
                    searchView.setQueryHint(searchPlaceholder)
                }
            }
        )
        // Transparent overlay drawn above the search view that catches the clicks
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clickableIf(
                onClick = { onClick() }
            )
            .zIndex(1f)
        )
    }
}

@Composable
fun WGSearchView(
    modifier: Modifier
    ,searchPlaceholder: String
    ,minCharsToSearch: Int = 3
    ,maxCharsToSearch: Int = 100
    ,autoFocus: Boolean = true
    ,state: WGSearchViewState
    ,callback: IWGSearchView
) {

    AndroidView(factory = { context ->
        RADSearchView(context).apply {
            binding.inputField.setHint(searchPlaceholder)
            setQueryHint(searchPlaceholder)
            binding.inputField.setHighlightColor(FoundationsHolder.foundations.layers.additional[DSQDesignSystem.ADDITIONAL_4_INDEX].argb)
            updateVoiceSearchAvailability(true)
            // The callback gets the speech intent plus a continuation, and whatever result it
            // reports is fed back into the view.
            setOnVoiceSearchButtonClick { speechInputIntent ->
                callback.onVoiceSearchClick(speechInputIntent) { result ->
                    setVoiceSearchResult(result)
                }
            }
            searchListener = object : RADSearchView.SearchListener {
                override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                    // Queries outside the length bounds are dropped silently; with the defaults
                    // 3..100, "ab" is ignored and "abc" is sent, whatever isFinalSearch says.
                    if(query.length in minCharsToSearch..maxCharsToSearch) {
                        callback.onSearchAction(query)
                    }
                }

                override fun onSearchCleared() {
                    // Loading is switched off in the view before the callback runs, so the spinner
                    // stops at once; the next update still reapplies state.isLoading.
                    setLoading(false)
                    callback.onSearchCleared()
                }

                override fun onSearchTypeBegin() {
                    callback.onSearchTypeBegin()
                }
            }

            // autoFocus is read only here in factory, so it takes effect once, when the view is
            // created.
            if(autoFocus){
                requestFocus()
            }
        }
    } ,modifier = modifier
        ,update = {
            it.binding.inputField.setHint(searchPlaceholder)
            it.setQueryHint(searchPlaceholder)
            it.setLoading(state.isLoading)
            if(state.clearQuery){
                // The flags are never reset here, so every recomposition while clearQuery stays
                // true clears the query again.
                it.clearQuery()
            }

            if(state.hideKeyboard){
                it.context.hideKeyboard(it)
            }
        }
    )
}
