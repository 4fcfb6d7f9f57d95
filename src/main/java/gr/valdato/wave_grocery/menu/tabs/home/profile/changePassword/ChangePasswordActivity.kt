/*
 * Shows the change-password screen backed by a fresh KmmChangePasswordViewModel and turns each
 * navigation event that screen emits into Android navigation through updateFlow.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.changePassword

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.forgotPassword.ForgotPasswordActivity

class ChangePasswordActivity : BaseActivity<KmmChangePasswordViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(KmmViewModel(KmmChangePasswordViewModel())) {
            ChangePasswordScreen(viewModel = this, eventConsumer = ::updateFlow)
        }
    }

    /**
     * There are two flow cases here: a close event ends this screen, and the forgot-password event
     * opens ForgotPasswordActivity as a pop-up.
     */
    private fun updateFlow(event: KmmChangePasswordFlow) {
        when (event) {
            KmmChangePasswordFlow.CloseScreen -> closeScreen()
            KmmChangePasswordFlow.GoToForgotPassword -> startActivityAsPopUp(ForgotPasswordActivity::class)
        }
    }
}
