/*
 * Hosts the reset-password success screen and turns the shared view model's events into
 * navigation. onCreate first renders an empty default state. Then initVM builds the view model,
 * sends its state emissions to updateState and its events to updateFlow, and only after that
 * stores it in viewModel. Each updateState call runs setContent again with the latest state.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.success

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent

import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success.KmmResetPasswordSuccessFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success.KmmResetPasswordSuccessState
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success.KmmResetPasswordSuccessViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity

class ResetPasswordSuccessActivity : BaseActivity<KmmResetPasswordSuccessViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the screen default content before the view model exists or emits anything.
        updateState(KmmResetPasswordSuccessState())
        initVM()
    }

    private fun initVM() {
        val vm = KmmResetPasswordSuccessViewModel()
        setStateObserver(vm.state.watchScope { updateState(it) })
        setEventObserver(vm.event.watchScope { updateFlow(it) })
        viewModel = vm
    }

    private fun updateFlow(event: KmmResetPasswordSuccessFlow) {
        showLoader(false)
        when (event) {
            is KmmResetPasswordSuccessFlow.GoToHome -> {
                startMenuActivity()
                finish()
            }

            is KmmResetPasswordSuccessFlow.GoToAddAddress -> {
                val intent = Intent(this, ChooseAddressFromMapActivity::class.java).apply {
                    // Clearing the task makes the address screen the root of a fresh task, so
                    // pressing back cannot return to the earlier onboarding screens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("IS_POP_UP", true)
                }
                launchActivity(intent, null)
                // Called right after launching, so the slide animation applies to this switch.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            }
        }
    }

    private fun updateState(it: KmmResetPasswordSuccessState?) {
        setContent {
            ResetPasswordSuccessScreen(
                state = it,
                intents = viewModel,
            )
        }
    }
}
