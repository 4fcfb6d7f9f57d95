/*
 * Fills the no-service screen once at init, from its prefs and remote config, and closes the
 * screen on either the button or close. The starting point picks postal-code or address wording
 * for the title and button.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

import kotlinx.serialization.Serializable

class KmmNoServiceAvailableViewModel(
    override var prefs: Prefs? = ViewModelPrefs.Onboarding.noServicesAvailablePrefs
) : KmmBaseViewModel<KmmNoServiceAvailableViewModel.Prefs, KmmNoServiceAvailableState, KmmNoServiceAvailableFlow>(), KmmNoServiceAvailableIntents {
    /**
     * Arguments are positional: toolbar title, image URL, header, message, button. A null prefs
     * fails the POSTAL_CODE comparison, so it gets the address wording, even though the Prefs
     * default is POSTAL_CODE.
     */
    override fun init() {
        updateState {
            KmmNoServiceAvailableState(
                if (prefs?.startingPoint == Prefs.StartingPoint.POSTAL_CODE) getString(MR.strings.insert_postal_code) else getString(
                    MR.strings.insert_address
                ),
                AppPrefs.remoteConfig?.noStoresFoundUrl,
                getString(MR.strings.unavailable_postal),
                getString(MR.strings.soon_close_to_you),
                if (prefs?.startingPoint == Prefs.StartingPoint.POSTAL_CODE) getString(MR.strings.add_new_postal) else getString(
                    MR.strings.add_new_address
                )
            )
        }
    }

    /**
     * The button has no action of its own; it closes the screen just like close does.
     */
    override fun onButtonClick() {
        onCloseScreen()
    }

    override fun onCloseScreen() {
        sendEvent(KmmNoServiceAvailableFlow.CloseScreen)
    }

    @Serializable
    data class Prefs(var startingPoint: StartingPoint = StartingPoint.POSTAL_CODE) : BaseViewModelPrefs {
        enum class StartingPoint {
            POSTAL_CODE,
            ADDRESS_DETAILS
        }

        /**
         * Nulls the shared slot, so the next view model built with default arguments starts
         * without prefs.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.noServicesAvailablePrefs = null
        }
    }
}
