/*
 * Hosts the forgot-password screen and turns each action it emits into a phone call, an email, a
 * move to the OTP screen or closing this activity.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.utils.callNumber
import gr.valdato.wave_grocery.utils.sendEmail

class ForgotPasswordActivity : BaseActivity<KmmForgotPasswordViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

        // Inside with, this is whatever KmmViewModel returns for a fresh
        // KmmForgotPasswordViewModel, and that value is what the screen gets as its view model.
        with(KmmViewModel(KmmForgotPasswordViewModel())) {
                ForgotPasswordScreen(viewModel = this, eventConsumer = ::updateFlow)
        }

    }

    /**
     * Gets called with each action that the screen emits through eventConsumer.
     */
    fun updateFlow(action: KmmForgotPasswordFlow) {
        // This runs before the branch, so the loader is turned off for every action, including
        // closing the screen.
        showLoader(false)
        when(action) {
            is KmmForgotPasswordFlow.CallPhone -> {
                callNumber(this@ForgotPasswordActivity, action.phone)
            }
            is KmmForgotPasswordFlow.SendEmail -> {
                sendEmail(this@ForgotPasswordActivity, action.email)
            }
            is KmmForgotPasswordFlow.GoToOtp -> {
                startActivityAsModal(OtpActivity::class)
            }
            is KmmForgotPasswordFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }


}
