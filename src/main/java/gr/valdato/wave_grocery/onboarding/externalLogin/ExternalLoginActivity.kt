/*
 * Runs the external login flow: it creates the shared view model, redraws the Compose screen on
 * each state emission, and turns one-shot flow events into navigation or an error dialog. onCreate
 * draws a default state first and only then wires up the view model. Each event hides the loader.
 * Three branches open the next onboarding screen as a pop-up and finish this activity. The home
 * branch opens the menu instead.
 */
package gr.valdato.wave_grocery.onboarding.externalLogin

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginState
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class ExternalLoginActivity : BaseActivity<KmmExternalLoginViewModel>() {

    private fun initVM() {
        val vm = KmmExternalLoginViewModel()

        // Every state emission replaces the whole Compose content through updateState rather than
        // patching it.
        stateObserver = vm.state.watchScope { state ->
            updateState(state)
        }

        eventObserver = vm.event.watchScope { event ->
            updateFlow(event)
        }

        // Assigned only after both observers exist. The first render from onCreate happens before
        // this, and the screen accepts a null intents value.
        viewModel = vm
    }

    private fun updateFlow(event: KmmExternalLoginFlow) {
        // Any event ends the wait, so the loader is cleared before branching.
        this.showLoader(false)

        when (event) {
            is KmmExternalLoginFlow.GoToOtp -> {
                startActivityAsPopUp(OtpActivity::class)
                // Finishing here removes this login web page from the back stack behind the next
                // screen.
                this.finish()
            }
            is KmmExternalLoginFlow.GoToCompleteProfile -> {
                startActivityAsPopUp(CompleteProfileActivity::class)
                this.finish()
            }
            is KmmExternalLoginFlow.GoToAddAddress -> {
                startActivityAsPopUp(ChooseAddressFromMapActivity::class)
                this.finish()
            }
            is KmmExternalLoginFlow.GoToHome -> {
                startMenuActivity()
                this.finish()
            }
            is KmmExternalLoginFlow.CloseScreen -> {
                this.closeScreen()
            }
            is KmmExternalLoginFlow.ShowAuthError -> {

                // Because the dialog is not cancelable, its positive button is the only way out,
                // and it closes the screen.
                DialogUtils.showDialog(this@ExternalLoginActivity, DialogUtils.DialogStrings(message = event.message), positiveCallback = {
                    this@ExternalLoginActivity.closeScreen()
                }, cancelable = false)

            }
        }
    }

    private fun updateState(state: KmmExternalLoginState?) {
        this.setContent {
            ExternalLoginScreen(state, viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing before initVM means the toolbar appears at once, before any emission arrives.
        updateState(KmmExternalLoginState())
        this.initVM()
    }
}
