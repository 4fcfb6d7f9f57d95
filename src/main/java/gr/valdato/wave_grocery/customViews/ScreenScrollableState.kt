/*
 * Holds exactly one of three Compose scroll states, chosen by which constructor is used. The other
 * two fields start null, so code reading it must check which one is set.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

class ScreenScrollableState {
    internal var scrollState: ScrollState? = null
    internal var lazyListState: LazyListState? = null
    internal var lazyGridState: LazyGridState? = null
    
    constructor(state: ScrollState) { this.scrollState = state }
    constructor(state: LazyListState) { this.lazyListState = state }
    constructor(state: LazyGridState) { this.lazyGridState = state }
}
