/*
 * Drives the search screen: each intent either updates the shared state through updateState or
 * sends a KmmSearchFlow event. A non-empty search sanitizes the term, cancels any running
 * suggestion fetch, sets the loading flag and clears old suggestions. The repository's completion
 * or error callback then ends loading. Clicks on suggestions write navigation data into the shared
 * ViewModelPrefs before the screen sends its close or navigation event.
 */
package gr.valdato.kmmsharedmodule.logic.search

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.sanitizeSearchTerm

class KmmSearchViewModel(
    override val prefs: BaseViewModelPrefs? = null,
    private var repository: KmmSearchRepository = KmmSearchRepository()
) : KmmBaseViewModel<BaseViewModelPrefs, KmmSearchState, KmmSearchFlow>(), KmmSearchIntents {
    /**
     * Holds the sanitized but untrimmed term from the last non-empty search. A category click uses
     * it as a fallback when the category has no term of its own.
     */
    private var term: String? = null

    override fun init() {
        updateState { KmmSearchState() }
    }

    override fun onEmptyStateButtonClicked() {
        sendEvent(KmmSearchFlow.CloseScreen)
    }

    override fun onCancelSearch() {
        updateState {
            this?.copy(
                searchersLoading = false,
                emptyState = false,
                suggestedCategories = null,
                suggestedProducts = null
            )
        }
    }

    override fun onScreenClose() {
        repository.fetchSuggestionsJob?.cancel(KmmBaseRepository.intendedCancellationException)
        sendEvent(KmmSearchFlow.CloseScreen)
    }

    override fun suggestedCategoryClicked(category: SuggestedCategoriesUISection.Item?) {
        // The two joins make the results prefs get written before the menu prefs. CloseScreen is
        // sent from invokeOnCompletion, so it comes after both writes, or after the coroutine
        // fails or is cancelled.
        CoroutineScope(Dispatchers.Main).launch {
            // The search results prefs are stored before the menu is told to open the results tab
            val job1 = launch {
                ViewModelPrefs.searchResultsPrefs = KmmSearchResultsViewModel.Prefs(
                    category?.term ?: term,
                    category?.categoryId
                )
            }
            job1.join()

            val job2 = launch {
                ViewModelPrefs.menuPrefs =
                    (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()).copy(false, false, true)
            }
            job2.join()
        }.invokeOnCompletion {
            sendEvent(KmmSearchFlow.CloseScreen)
        }
    }

    override fun suggestedProductClicked(product: SuggestedProductsUISection.Item?) {
        // Replaces the whole product details stack with one entry. A null isOffer counts as false.
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(
            KmmProductDetailsViewModel.Prefs(
                product?.identifier,
                product?.isOffer == true
            )
        )
        sendEvent(KmmSearchFlow.GoToProductDetails)
    }

    override fun onSearch(term: String?) {
        val sanitizedTerm = term?.sanitizeSearchTerm()?.trim()

        // For example, a term of only spaces trims to "", so no fetch starts and the current
        // suggestions stay shown.
        if (sanitizedTerm.isNullOrEmpty()) {
            updateState {
                this?.copy(
                    searchersLoading = false,
                    emptyState = true
                )
            }
        } else {
            // Any fetch still running is cancelled with the intended-cancellation exception before
            // the new request starts.
            repository.fetchSuggestionsJob?.cancel(KmmBaseRepository.intendedCancellationException)
            this.term = term?.sanitizeSearchTerm()
            updateState {
                this?.copy(
                    searchersLoading = true,
                    suggestedCategories = null,
                    suggestedProducts = null,
                )
            }
            repository.getSearchSuggestions(
                term = term?.sanitizeSearchTerm(),
                completionBlock = { suggestedCategories, suggestedProducts ->
                    updateState {
                        // An empty but non-null category section does not count as empty. Products
                        // count as empty when they are null or an empty list.
                        val isEmpty =
                            suggestedCategories == null && suggestedProducts.isNullOrEmpty()
                        this?.copy(
                            searchersLoading = false,
                            emptyState = isEmpty,
                            suggestedCategories = suggestedCategories,
                            suggestedProducts = suggestedProducts,
                        )
                    }
                },
                errorBlock = { error ->
                    updateState {
                        // The suggestions stay cleared from the earlier update, and emptyState is
                        // left unchanged.
                        this?.copy(
                            searchersLoading = false,
                        )
                    }
                    showError(error)
                }
            )
        }
    }
}
