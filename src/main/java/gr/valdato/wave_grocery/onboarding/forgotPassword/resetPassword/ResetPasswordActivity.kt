/*
 * Runs the reset-password screen by wiring a shared KmmResetPasswordViewModel to a Compose UI.
 * State emissions from the view model redraw the whole screen through updateState, and one-shot
 * flow events go to updateFlow, which hides the loader and opens the next activity or closes this
 * one. onCreate first draws a default state and only then creates and registers the view model.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordState
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.success.ResetPasswordSuccessActivity

class ResetPasswordActivity : BaseActivity<KmmResetPasswordViewModel>() {

    /**
     * Both observers are handed to the base class before setViewModel, so each watchScope
     * subscription is registered alongside the view model it belongs to.
     */
    private fun initVM() {
        val viewModel = KmmResetPasswordViewModel()

        setStateObserver(
            viewModel.state.watchScope {
                updateState(it)
            }
        )

        setEventObserver(
            viewModel.event.watchScope {
                updateFlow(it)
            }
        )

        setViewModel(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws a blank KmmResetPasswordState so the screen has content before the first emission
        // from the view model arrives.
        updateState(KmmResetPasswordState())
        initVM()
    }

    private fun updateFlow(event: KmmResetPasswordFlow) {
        // Every flow event ends any loading shown for the previous action, and it does so before
        // navigating or closing.
        showLoader(false)
        when (event) {
            is KmmResetPasswordFlow.GoToCompleteProfile -> {
                startActivityAsPopUp(CompleteProfileActivity::class)
            }
            is KmmResetPasswordFlow.GoToAddAddress -> {
                startActivityAsModal(ChooseAddressFromMapActivity::class)
            }
            is KmmResetPasswordFlow.GoToSuccess -> {
                startActivityAsModal(ResetPasswordSuccessActivity::class)
            }
            is KmmResetPasswordFlow.CloseScreen -> closeScreen()
        }
    }

    private fun updateState(state: KmmResetPasswordState?) {
        // Each call replaces the whole composition with a fresh ResetPasswordScreen for the new
        // state, so the UI is always drawn from the latest state object alone.
        setContent {
            ResetPasswordScreen(state = state, intents = viewModel)
        }
    }
}
