/*
 * Drives the terms screen. On init it resets state, shows a loader, then stores the loaded terms
 * or reports the error. On close it emits a close event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms

import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs

class KmmTermsViewModel(override val prefs: BaseViewModelPrefs? = null,
                            private val repository: KmmTermsRepository = KmmTermsRepository()
) : KmmBaseViewModel<BaseViewModelPrefs, KmmTermsState, KmmTermsFlow>(), KmmTermsIntents {

    override fun init() {
        updateState {
            KmmTermsState()
        }
        // Both callbacks hide the loader, so it clears on success and on failure.
        showLoader(true)
        repository.getTermsAndConditions(completionBlock = { termsHtml ->
            showLoader(false)
            updateState {
                // it?.copy yields null if no state exists, which is why init sets an empty state
                // first.
                it?.copy(termsHtml = termsHtml)
            }
        }, errorBlock = {
            showLoader(false)
            showError(it)
        })
    }

    override fun onClose() {
        sendEvent(KmmTermsFlow.CloseScreen)
    }




}
