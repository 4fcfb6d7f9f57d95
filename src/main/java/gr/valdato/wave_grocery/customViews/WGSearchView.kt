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
import app.foundations.HexColor
import utils.clickableIf
import utils.hideKeyboard

@Composable
fun WGSearchPlaceholderView(
    modifier: Modifier
    ,hint: String
    ,searchTerm: String? = null
    ,onClick: () -> Unit
){
    ConstraintLayout(modifier = modifier) {
        AndroidView(
            factory = { context ->
                RADSearchView(context).apply {
                    // An empty term is treated like null, so the hint shows instead of an empty
                    // query.
                    if(!searchTerm.isNullOrEmpty()){
                        setQuery(searchTerm)
                    }else {
                        setQueryHint(hint)
                    }
                }
            }
            ,modifier = Modifier.fillMaxWidth().zIndex(0f)
            ,update = { searchView ->
                if(!searchTerm.isNullOrEmpty()){
                    searchView.setQuery(searchTerm)
                }else {
                    searchView.setQueryHint(hint)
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
    ,hint: String
    ,minCharsToSearch: Int = 3
    ,maxCharsToSearch: Int = 100
    ,autoFocus: Boolean = true
    ,state: WGSearchViewState
    ,callback: IWGSearchView
) {

    AndroidView(factory = { context ->
        RADSearchView(context).apply {
            binding.searchEditText.setHint(hint)
            setQueryHint(hint)
            binding.searchEditText.setHighlightColor((FoundationsHolder.foundations.colors.palette[3] as HexColor).argb)
            updateVoiceSearchAvailability(true)
            setOnVoiceSearchButtonClick { speechInputIntent ->
                callback.onVoiceSearchClick(voiceSearchIntent = speechInputIntent) { result ->
                    setVoiceSearchResult(activityResult = result)
                }
            }
            setSearchListener(listener = object : RADSearchView.SearchListener {
                override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                    // The range is inclusive and isFinalSearch is ignored: with the defaults, "ab"
                    // is dropped while "abc" and any query up to 100 chars are sent.
                    if(query.length in minCharsToSearch..maxCharsToSearch) {
                        callback.onSearchAction(query = query)
                    }
                }

                override fun onSearchCleared() {
                    // Loading is turned off before the callback, so a cleared query never leaves
                    // the spinner showing.
                    setLoading(false)
                    callback.onSearchCleared()
                }

                override fun onSearchTypeBegin() {
                    callback.onSearchTypeBegin()
                }
            })

            if(autoFocus){
                requestFocus()
            }
        }
    } ,modifier = modifier
        ,update = {
            it.binding.searchEditText.setHint(hint)
            it.setQueryHint(hint)
            it.setLoading(state.isLoading)
            if(state.clearQuery){
                it.clearQuery()
            }

            if(state.hideKeyboard){
                hideKeyboard(it.context, it)
            }
        }
    )
}
