/*
 * Shows the registration screen by linking a shared KMM view model to a Compose screen and to
 * Android navigation. onCreate first draws a default state, then creates the view model. Its state
 * stream redraws RegisterScreen, and its one-off flow events turn into dialogs, screen changes or
 * a native external login. The external login helper must be initialized with this activity and
 * fed onActivityResult so its callbacks can reach the view model.
 */
package gr.valdato.wave_grocery.onboarding.register

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterState
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.helpers.ExternalLoginUIHelper
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.externalLogin.ExternalLoginActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class RegisterActivity : BaseActivity<KmmRegisterViewModel>() {
    private fun initVM() {
        /**
         * Obtained from KMM module
         */
        val vm = KmmRegisterViewModel()
        // Each state emission replaces the whole Compose content through updateState, and each
        // flow event goes to updateFlow; the watchers are handed to the base class observers.
        setStateObserver(vm.state.watchScope {
            updateState(it)
        })
        setEventObserver(vm.event.watchScope {
            updateFlow(it)
        })

        // The view model is assigned only after both observers are registered, so every earlier
        // use goes through viewModel?. and does nothing while it is still null.
        viewModel = vm
    }

    private fun updateFlow(event: KmmRegisterFlow) {
        when (event) {
            is KmmRegisterFlow.ShowAlreadyRegisteredDialog -> {
                // The dialog's yes action does not navigate itself; it asks the view model through
                // onGoToLoginClicked.
                DialogUtils.showDialog(
                    this,
                    DialogUtils.DialogStrings(null, event.message, event.button),
                    DialogUtils.DialogActions(
                        yesAction = {
                            viewModel?.onGoToLoginClicked()
                        }
                    ),
                    true
                )
            }

            is KmmRegisterFlow.GoToLogin -> {
                startActivityAsPopUp(LoginActivity::class)
                // Finishing here means the register screen is not left under the login screen.
                finish()
            }

            is KmmRegisterFlow.GoToOtp -> {
                startActivityAsModal(OtpActivity::class)
            }

            is KmmRegisterFlow.CloseScreen -> {
                closeScreen()
            }

            is KmmRegisterFlow.GoToChooseAddress -> {
                startActivityAsModal(ChooseAddressFromMapActivity::class)
            }

            is KmmRegisterFlow.GoToCompleteProfile -> {
                startActivityAsPopUp(CompleteProfileActivity::class)
            }

            is KmmRegisterFlow.GoToHome -> {
                startMenuActivity()
            }

            is KmmRegisterFlow.PerformNativeExternalLogin -> {
                val provider = event.provider
                // On success the returned JSON goes to nativeExternalLogin with the same provider;
                // on failure the error is wrapped in KmmErrorWrapperModel and shown through the
                // view model.
                externalLoginUIHelper.performLogin(
                    provider,
                    { json ->
                        viewModel?.nativeExternalLogin(provider, json)
                    },
                    { error ->
                        viewModel?.showError(KmmErrorWrapperModel(error))
                    }
                )
            }

            is KmmRegisterFlow.GoToExternalLogin -> {
                startActivityAsPopUp(ExternalLoginActivity::class)
            }
        }
    }

    private fun updateState(it: KmmRegisterState?) {
        // The state is forwarded even when null, and intents is the current viewModel, which is
        // null on the very first call from onCreate.
        setContent {
            RegisterScreen(state = it, intents = viewModel)
        }
    }

    /**
     * Needs initialize(this) in onCreate and every activity result forwarded, as done below.
     */
    private var externalLoginUIHelper = ExternalLoginUIHelper()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        externalLoginUIHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws the default state before the view model exists, so the screen shows at once; its
        // intents stay null until the first state emission redraws it.
        updateState(KmmRegisterState())
        initVM()
        externalLoginUIHelper.initialize(this)
    }
}
