/*
 * Android screen for the one-time-code step of onboarding, drawing OtpScreen with Compose and
 * turning events from a shared KmmOtpViewModel into navigation. onCreate first draws a default
 * KmmOtpState, then builds the view model and subscribes to its state and event streams. Each
 * state emission redraws the screen, and each event opens the next screen. The view model also
 * serves as the intents handler passed to the screen.
 */
package gr.valdato.wave_grocery.onboarding.otp

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpState
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.ResetPasswordActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity

class OtpActivity : BaseActivity<KmmOtpViewModel>() {

    private fun goToHome() {
        // Passes null when UserPrefs holds no user.
        AppPrefs.checkIfSameUserReLogged(id = UserPrefs.user?.uniqueId)
        val intent = Intent(this, MenuActivity::class.java)
        // Clearing the task makes the menu the only activity, so Back cannot return to onboarding.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun initVM() {
        val mViewModel = KmmOtpViewModel()
        // Both observers go to the base class before the view model is stored in viewModel.
        setStateObserver(mViewModel.state.watchScope { updateState(it) })
        setEventObserver(mViewModel.event.watchScope { updateFlow(it) })
        viewModel = mViewModel
    }

    private fun updateFlow(event: KmmOtpFlow) {
        when (event) {
            is KmmOtpFlow.GoToHome -> goToHome()
            is KmmOtpFlow.GoToChooseAddress -> {
                startActivityAsPopUp(ChooseAddressFromMapActivity::class)
                // finish removes this screen from the back stack once the next one opens.
                finish()
            }
            is KmmOtpFlow.GoToCompleteProfile -> {
                startActivityAsPopUp(CompleteProfileActivity::class)
                finish()
            }
            is KmmOtpFlow.GoToResetPassword -> {
                startActivityAsPopUp(ResetPasswordActivity::class)
                finish()
            }
            is KmmOtpFlow.CloseScreen -> closeScreen()
            is KmmOtpFlow.GoToLogin -> {
                startActivityAsPopUp(LoginActivity::class)
                finish()
            }
        }
    }

    private fun updateState(value: KmmOtpState?) {
        // Each state replaces the whole content, and a null state is passed through unchanged.
        setContent { OtpScreen(state = value, intents = viewModel) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateState(value = KmmOtpState())
        initVM()
    }

}
