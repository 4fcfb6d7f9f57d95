/*
 * Handles card scanner input: a scanned card id is written into the shared onboarding login prefs,
 * and then an event sends the user back to login. init only resets the state flag.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner

import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

class KmmCardScannerViewModel(
    override val prefs: BaseViewModelPrefs? = null
) : KmmBaseViewModel<BaseViewModelPrefs, KmmCardScannerState, KmmCardScannerFlow>(),
    KmmCardScannerIntents {

    override fun init() {
        updateState {
            // The safe call keeps a null state null instead of building a new one.
            this?.copy(
                hasStateVals = false
            )
        }
    }

    override fun setCardId(cardId: String) {
        // This replaces any existing login prefs. It is stored before the event is sent, so the id
        // is already in place when login is reached.
        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(cardIdForLogin = cardId)
        sendEvent(KmmCardScannerFlow.GoBackToLogin)
    }

}
