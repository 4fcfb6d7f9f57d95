/*
 * Adapts KmmSearchViewModel to IWGEmptyState so the empty state's primary button calls
 * onEmptyStateButtonClicked.
 */
package gr.valdato.wave_grocery.search

import gr.valdato.kmmsharedmodule.logic.search.KmmSearchViewModel
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState

class SearchScreenEmptyStateListener(
    private val viewModel: KmmSearchViewModel
): IWGEmptyState {
    override fun onPrimaryButtonClick() {
        viewModel.onEmptyStateButtonClicked()
    }
}
