/*
 * Builds a listener on the search-results preferences key that reloads results each time it fires.
 * If the sorting type changed, it keeps the current state, shows an inline loader and fetches with
 * isFirstTime false. Otherwise it rebuilds the state with a full-screen loader and fetches with
 * isFirstTime true. Both paths first adopt the shared prefs, cancel the running fetch and reset
 * paging.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

fun KmmSearchResultsViewModel.enablePrefsListener(): PrefsListener<KmmSearchResultsViewModel.Prefs> {

    return PrefsListener(ViewModelPrefs.SEARCH_RESULTS_PREFS) {

        // This comparison must run before prefs is reassigned, or both sides would match.
        if (prefs?.selectedSortingType != ViewModelPrefs.searchResultsPrefs?.selectedSortingType) {
            prefs = ViewModelPrefs.searchResultsPrefs

            // Because this uses state?.copy, a null state stays null; other fields keep their
            // values.
            updateState { state ->
                state?.copy(
                    searchTerm = searchTerm,
                    showFiltersIcon = showFiltersIcon,
                    isLoadingMore = false,
                    isLoading = true,
                    screenLoading = false,
                )
            }

            repository.fetchSearchResultsJob?.cancel(KmmBaseRepository.intendedCancellationException)
            totalPages = 0
            currentPage = 0
            productsSections = arrayListOf()
            fetchProducts(isFirstTime = false)
        } else {
            prefs = ViewModelPrefs.searchResultsPrefs

            updateState {
                KmmSearchResultsState(
                    searchTerm = searchTerm,
                    showFiltersIcon = showFiltersIcon,
                    screenLoading = true,
                    isLoading = true,
                )
            }
            repository.fetchSearchResultsJob?.cancel(KmmBaseRepository.intendedCancellationException)
            totalPages = 0
            currentPage = 0
            productsSections = arrayListOf()
            fetchProducts(isFirstTime = true)
        }
    }
}
