/*
 * Drives the onboarding screen: the guest, login and register buttons each store their navigation
 * in actionAfterTermsAcceptance, then checkTermsAndProceed runs it at once or shows the terms
 * bottom sheet. Accepting the terms persists acceptance to UserPrefs and runs that stored action,
 * so a handler must set the action before calling the check. Navigation leaves as
 * KmmOnBoardingFlow events through sendEvent, and screen state changes through updateState on
 * KmmOnBoardingState. Prefs for the next screens go into the shared ViewModelPrefs.Onboarding
 * holder, which onDestroy clears.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding

import gr.valdato.kmmsharedmodule.enums.CredentialsType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

class KmmOnboardingViewModel(
    override var prefs: BaseViewModelPrefs? = null
) : KmmBaseViewModel<BaseViewModelPrefs, KmmOnBoardingState, KmmOnBoardingFlow>(), KmmOnboardingIntents {
    /**
     * Later updates copy the current state with it?.copy, so they need this initial value in
     * place.
     */
    override fun init() {
        updateState { KmmOnBoardingState() }
    }

    // without a main config the Kritikos login is assumed
    private val isKritikos =
        AppPrefs.mainConfig == null || AppPrefs.mainConfig?.loginInfo?.kritikosLogin == true

    private val credentialsType =
        AppPrefs.mainConfig?.loginInfo?.credentialsType

    /**
     * Read once at construction; acceptTermsButtonClicked updates this field and UserPrefs
     * together.
     */
    private var userHasAcceptedTerms = UserPrefs.hasAcceptedTerms

    /**
     * Starts as a no-op, so accepting the terms before any button press only hides the sheet.
     */
    private var actionAfterTermsAcceptance: (() -> Unit) = {}

    private fun checkTermsAndProceed() {
        if (userHasAcceptedTerms) {
            updateState {
                it?.copy(showTermsBottomSheet = false)
            }
            actionAfterTermsAcceptance()
        } else {
            updateState {
                it?.copy(showTermsBottomSheet = true)
            }
        }
    }

    override fun fullTermsLinkClicked() {
        sendEvent(KmmOnBoardingFlow.GoToFullTerms)
    }

    override fun acceptTermsButtonClicked() {
        userHasAcceptedTerms = true
        UserPrefs.user?.isTermsAccepted = true
        UserPrefs.hasAcceptedTerms = true

        updateState {
            it?.copy(showTermsBottomSheet = false)
        }
        actionAfterTermsAcceptance()
    }

    /**
     * Closing the sheet keeps the pending action, so a later acceptance still runs the last one
     * set.
     */
    override fun onBottomSheetClose() {
        updateState {
            it?.copy(showTermsBottomSheet = false)
        }
    }

    override fun guestButtonClicked() {
        actionAfterTermsAcceptance = {
            ViewModelPrefs.Onboarding.postalCodePrefs = KmmPostalCodeViewModel.Prefs(KmmPostalCodeViewModel.Prefs.StartingPoint.ONBOARDING)
            sendEvent(KmmOnBoardingFlow.GoToPostal)
        }

        checkTermsAndProceed()
    }

    /**
     * If isKritikos, the type is PHONE_OR_CARD; otherwise EMAIL gives EMAIL_AND_PASSWORD and PHONE
     * gives PHONE_AND_PASSWORD. Any other or missing credentials type gives null, so the click
     * does nothing and the previous pending action stays.
     */
    override fun loginButtonClicked() {
        val type: KmmLoginViewModel.Prefs.LoginType? =
            if (isKritikos) {
                KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD
            } else {
                when (credentialsType) {
                    CredentialsType.EMAIL -> KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD
                    CredentialsType.PHONE -> KmmLoginViewModel.Prefs.LoginType.PHONE_AND_PASSWORD
                    else -> null
                }
            }
        type?.let {
            // Login prefs are written only when the action runs, that is after the terms are
            // accepted, not at click time.
            actionAfterTermsAcceptance = {
                ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(
                    type
                )
                // keep the existing map prefs if any
                ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs ?: KmmChooseAddressFromMapViewModel.Prefs().copy(startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.ONBOARDING)
                sendEvent(KmmOnBoardingFlow.GoToLogin)
            }

            checkTermsAndProceed()
        }
    }

    /**
     * Same choice as login: Kritikos gives USER_DETAILS, otherwise the credentials type picks
     * email or phone registration, and anything else ignores the click.
     */
    override fun registerButtonClicked() {
        val type: KmmRegisterViewModel.Prefs.RegistrationType? =
            if (isKritikos) {
                KmmRegisterViewModel.Prefs.RegistrationType.USER_DETAILS
            } else {
                when (credentialsType) {
                    CredentialsType.EMAIL -> KmmRegisterViewModel.Prefs.RegistrationType.EMAIL_AND_PASSWORD
                    CredentialsType.PHONE -> KmmRegisterViewModel.Prefs.RegistrationType.PHONE_AND_PASSWORD
                    else -> null
                }
            }
        type?.let {
            actionAfterTermsAcceptance = {
                ViewModelPrefs.Onboarding.registerPrefs = KmmRegisterViewModel.Prefs(
                    type
                )
                // keep the existing map prefs if any
                ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs ?: KmmChooseAddressFromMapViewModel.Prefs().copy(startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.ONBOARDING)
                sendEvent(KmmOnBoardingFlow.GoToRegister)
            }

            checkTermsAndProceed()
        }
    }

    /**
     * Drops any postal, login, register or map prefs the actions left in the shared onboarding
     * holder.
     */
    override fun onDestroy() {
        super.onDestroy()
        ViewModelPrefs.Onboarding.clear()
    }

    /**
     * Only guests finish onboarding on back; for other users no event is sent.
     */
    override fun onBackPressed() {
        if (UserPrefs.isGuest) {
            sendEvent(KmmOnBoardingFlow.Finish)
        }
    }
}
