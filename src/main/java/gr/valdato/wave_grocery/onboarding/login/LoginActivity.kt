/*
 * Runs the login screen from a shared view model. Each state it publishes redraws the Compose
 * LoginScreen. Each one-off flow event becomes navigation, a dialog or a native external sign-in.
 * onCreate draws a default state before the view model exists, then wires the observers and sets
 * up the external-login helper. Dialog buttons and sign-in results call back through the nullable
 * viewModel, so they do nothing while no view model is set.
 */
package gr.valdato.wave_grocery.onboarding.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginState
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.helpers.ExternalLoginUIHelper
import gr.valdato.wave_grocery.onboarding.cardScanner.CardScannerActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.externalLogin.ExternalLoginActivity
import gr.valdato.wave_grocery.onboarding.forgotPassword.ForgotPasswordActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.onboarding.postalCode.PostalCodeActivity
import gr.valdato.wave_grocery.onboarding.register.RegisterActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class LoginActivity : BaseActivity<KmmLoginViewModel>()
{
    /**
     * A single instance is set up in onCreate and also receives onActivityResult, so both must
     * reach this same object.
     */
    private val externalLoginUIHelper = ExternalLoginUIHelper()
    
    private fun initVM()
    {
        val vm = KmmLoginViewModel()
    
        // Every state emission goes to updateState, which replaces the whole Compose content.
        setStateObserver(key= vm.state.watchScope{state -> updateState(state)})
        // Flow events go to updateFlow, separately from state, so navigation and dialogs are not
        // redrawn with the screen.
        setEventObserver(key= vm.event.watchScope{flow -> updateFlow(flow)})
        setViewModel(vm)
    }
    
    /**
     * Builds a two-button dialog. Title and button texts are resolved against this context and
     * stay null when the event leaves them null, while the message is passed as given.
     */
    private fun handleWrongPhoneError(event: KmmLoginFlow.WrongPhoneError)
    {
        val strings = DialogUtils.DialogStrings(
            titleText = event.title?.toString(this),
            message = event.message,
            positiveButtonText = event.yesText?.toString(this),
            noText = event.noText?.toString(this)
        )
        DialogUtils.showDialog(
            this,
            strings,
            DialogUtils.DialogActions(yesAction = { viewModel?.wrongPhoneErrorClickedYES() }, noAction = { viewModel?.wrongPhoneErrorClickedNO() }),
            cancelable = true
        )
    }
    
    /**
     * Shows a one-button dialog with no title. OK hands the event's cardId back, so the view model
     * knows which card was missing.
     */
    private fun handleCardNotFoundError(event: KmmLoginFlow.CardNotFoundError)
    {
        val strings = DialogUtils.DialogStrings(
            titleText = null,
            message = event.message,
            positiveButtonText = event.button
        )
        DialogUtils.showDialog(
            this,
            strings,
            DialogUtils.DialogActions(yesAction = { viewModel?.cardNotFoundErrorClickedOk(cardId = event.cardId) }),
            cancelable = true
        )
    }
    
    private fun updateState(state: KmmLoginState?)
    {
        // Called on every state, including a null one, which LoginScreen receives unchanged.
        setContent()
        {
            LoginScreen(state, viewModel)
        }
    }
    
    private fun updateFlow(event: KmmLoginFlow)
    {
        // Turns each event into one action: base-class helpers open screens as pop-ups or modals,
        // GoToHome opens the menu, and the two error events show dialogs.
        when(event)
        {
            is KmmLoginFlow.CloseScreen ->          closeScreen()
            is KmmLoginFlow.GoToForgotPassword ->   startActivityAsPopUp(ForgotPasswordActivity::class)
            is KmmLoginFlow.GoToAddAddress ->       startActivityAsPopUp(ChooseAddressFromMapActivity::class)
            is KmmLoginFlow.GoAsGuest ->            startActivityAsModal(PostalCodeActivity::class)
            is KmmLoginFlow.GoToCompleteProfile ->  startActivityAsPopUp(CompleteProfileActivity::class)
            is KmmLoginFlow.GoToExternalLogin ->    startActivityAsPopUp(ExternalLoginActivity::class)
            is KmmLoginFlow.GoToHome ->             startMenuActivity()
            is KmmLoginFlow.GoToOtp ->              startActivityAsModal(OtpActivity::class)
            is KmmLoginFlow.GoToRegister ->         startActivityAsPopUp(RegisterActivity::class)
            is KmmLoginFlow.GoToCardScanner ->
                startActivityAsModal(CardScannerActivity::class) { viewModel?.returnedFromCardScanner() }
            is KmmLoginFlow.CardNotFoundError ->    handleCardNotFoundError(event)
            is KmmLoginFlow.WrongPhoneError ->      handleWrongPhoneError(event)
    
            is KmmLoginFlow.PerformNativeExternalLogin ->
            {
                // On success the token is sent with the same provider the event named. On failure
                // the message is wrapped as errorMessage and shown through the view model.
                externalLoginUIHelper.performLogin(
                    provider = event.provider,
                    onSuccess = { token -> viewModel?.nativeExternalLogin(provider = event.provider, accessTokenOrCode = token) },
                    onError     = { e ->     viewModel?.showError(error = KmmErrorWrapperModel(errorMessage = e)) })
            }
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after the base class handles it, without filtering by request
        // code.
        externalLoginUIHelper.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        
        // Initialize the default state first
        updateState(KmmLoginState())

        initVM()
        
        // Runs last, after the view model and observers exist.
        externalLoginUIHelper.initialize(this)

    }
}
