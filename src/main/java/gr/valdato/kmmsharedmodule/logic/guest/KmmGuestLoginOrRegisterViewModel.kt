/*
 * Sends a guest to either login or registration. On init it picks the credential type for the
 * target screen from the app's main configuration. It stores that choice as the target screen's
 * prefs in the shared ViewModelPrefs.Onboarding slots, then emits the matching navigation event.
 * The incoming Prefs, read from the same onboarding store, decide which branch runs, and null
 * prefs lead to registration.
 */
package gr.valdato.kmmsharedmodule.logic.guest

import gr.valdato.kmmsharedmodule.enums.CredentialsType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel.Prefs.LoginType
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel.Prefs.RegistrationType
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmGuestLoginOrRegisterViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs,
) : KmmBaseViewModel<
        BaseViewModelPrefs,
        KmmGuestLoginOrRegisterState,
        KmmGuestLoginOrRegisterFlow>(),
    KmmGuestLoginOrRegisterIntents {

    // Without a main configuration the Kritikos login flow is assumed
    private val isKritikos = AppPrefs.mainConfig == null || AppPrefs.mainConfig?.loginInfo?.kritikosLogin == true

    /**
     * Read only when the configuration flag above is false; a null or unrecognised type leaves the
     * login or registration type null.
     */
    private val credentialsType = AppPrefs.mainConfig?.loginInfo?.credentialsType

    override fun init() {
        showLoader(true)

        // Prefs are written before the event is sent so the destination view model finds them when
        // it starts.
        if (prefs?.goToLogin == true) {
            ViewModelPrefs.Onboarding.loginPrefs = with(KmmLoginViewModel.Prefs) {
                KmmLoginViewModel.Prefs(
                    loginType = if (isKritikos) {
                        LoginType.PHONE_OR_CARD
                    } else {
                        when (credentialsType) {
                            CredentialsType.EMAIL -> LoginType.EMAIL_AND_PASSWORD
                            CredentialsType.PHONE -> LoginType.PHONE_AND_PASSWORD
                            else -> null
                        }
                    }
                )
            }

            sendEvent(KmmGuestLoginOrRegisterFlow.GoToLogin)
        } else {
            ViewModelPrefs.Onboarding.registerPrefs = with(KmmRegisterViewModel.Prefs) {
                KmmRegisterViewModel.Prefs(
                    registrationType = if (isKritikos) {
                        RegistrationType.USER_DETAILS
                    } else {
                        when (credentialsType) {
                            CredentialsType.EMAIL -> RegistrationType.EMAIL_AND_PASSWORD
                            CredentialsType.PHONE -> RegistrationType.PHONE_AND_PASSWORD
                            else -> null
                        }
                    }
                )
            }

            sendEvent(KmmGuestLoginOrRegisterFlow.GoToRegister)
        }
    }

    /**
     * Input passed to this view model through ViewModelPrefs.Onboarding. clear empties that slot
     * so a later visit does not reuse old values.
     */
    @Serializable
    data class Prefs(
        val isLoggingIn: Boolean = false,
    ) : BaseViewModelPrefs {
        val goToLogin get() = isLoggingIn
        override fun clear() {
            ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs = null
        }
    }
}
