/*
 * Flags that the search composable's update step applies to the view.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

data class RADSearchViewState(
    val loading: Boolean = false,
    val clearQuery: Boolean = false,
    val hideKeyboard: Boolean = false,
)
