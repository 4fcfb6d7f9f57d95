/*
 * View model that loads the what's-new items from the remote config and, when the user leaves,
 * clears the user preference and emits the onboarding navigation event.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew

import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs

class KmmWhatsNewViewModel(override var prefs: BaseViewModelPrefs? = null) :
    KmmBaseViewModel<BaseViewModelPrefs, KmmWhatsNewState, KmmWhatsNewFlow>(), KmmWhatsNewIntents {

    override fun init() {
        // A null remote config or null item list falls back to an empty list, so the state never
        // holds null.
        updateState {
            KmmWhatsNewState(
                whatsNewItems = AppPrefs.remoteConfig?.whatsNewItems ?: arrayListOf(),
            )
        }
    }

    override fun leaveWhatsNew() {
        // The preference is written before the navigation event is sent.
        UserPrefs.showWhatsNew = false
        sendEvent(KmmWhatsNewFlow.GoToOnBoarding)
    }
}
