/*
 * Flags read by WGSearchView's update block; all default to false.
 */
package gr.valdato.wave_grocery.customViews

data class WGSearchViewState(
    val isLoading: Boolean = false
    ,val clearQuery: Boolean = false
    ,val hideKeyboard: Boolean = false
)
