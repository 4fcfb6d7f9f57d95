/*
 * Hosts the downtime and forced-update screen, with a shared view model deciding its content and
 * where the user goes next. State emissions rebuild the Compose content, and flow events start
 * another activity or restart the app. The back action is disabled, so the user can leave only
 * through an event from the view model.
 */
package gr.valdato.wave_grocery.splash.downtimeAndUpdate

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateFlow
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateState
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateViewModel
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.restartApp
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startOnboardingActivity
import gr.valdato.wave_grocery.onboarding.whatsNew.WhatsNewActivity
import gr.valdato.wave_grocery.utils.navigateToGooglePlayStore

/*
*   UI class for the Downtime & Update Activity of the app.
 */
class DowntimeAndUpdateActivity : BaseActivity<KmmDowntimeAndUpdateViewModel>() {

    /**
     * Creates the view model, hooks its state and event streams to this activity, and then stores
     * it as viewModel.
     */
    private fun initVM() {
        val vm = KmmDowntimeAndUpdateViewModel()
        setStateObserver(vm.state.watchScope { updateState(it) })
        setEventObserver(vm.event.watchScope { updateFlow(it) })
        viewModel = vm
    }

    /**
     * Every branch except RestartApp finishes this activity after starting its target, so the user
     * cannot return to it.
     */
    private fun updateFlow(flow: KmmDowntimeAndUpdateFlow) {
        when (flow) {
            is KmmDowntimeAndUpdateFlow.RestartApp -> restartApp()
            is KmmDowntimeAndUpdateFlow.GoToStore -> {
                navigateToGooglePlayStore()
                finish()
            }
            is KmmDowntimeAndUpdateFlow.GoToHome -> {
                startActivityAsPopUp(MenuActivity::class)
                finish()
            }
            is KmmDowntimeAndUpdateFlow.GoToWhatsNew -> {
                startActivityAsPopUp(WhatsNewActivity::class)
                finish()
            }
            is KmmDowntimeAndUpdateFlow.GoToOnboarding -> {
                startOnboardingActivity()
                finish()
            }
        }
    }

    /**
     * Each call replaces the whole content, and the screen reads viewModel at the time it
     * composes, so button clicks reach whichever view model is stored then.
     */
    private fun updateState(state: KmmDowntimeAndUpdateState?) {
        setContent {
            DowntimeAndUpdateScreen(
                state = state,
                intents = viewModel
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws a default state first so the screen has content before the view model emits
        // anything.
        updateState(KmmDowntimeAndUpdateState())
        initVM()
        // Blocks back navigation so the downtime or update screen cannot be dismissed without a
        // choice.
        setOnBackEnabled(false)
    }
}
