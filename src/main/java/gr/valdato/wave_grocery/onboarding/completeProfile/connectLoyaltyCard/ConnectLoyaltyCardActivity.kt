/*
 * Shows the loyalty-card connection screen and turns its events into a phone call, an email or
 * closing the screen. onCreate first renders a default state, then initVM creates the shared view
 * model, watches its state and event streams and registers it with the base activity. Each emitted
 * state goes through updateState, and each event goes through updateFlow.
 */
package gr.valdato.wave_grocery.onboarding.completeProfile.connectLoyaltyCard

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardState
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.utils.callNumber
import gr.valdato.wave_grocery.utils.sendEmail

class ConnectLoyaltyCardActivity : BaseActivity<KmmConnectLoyaltyCardViewModel>() {


    private fun initVM() {
        val viewModel = KmmConnectLoyaltyCardViewModel()
        // The handles that watchScope returns go to the base activity through setStateObserver and
        // setEventObserver.
        viewModel.state.watchScope(block = { state -> updateState(state) }).also { setStateObserver(it) }
        viewModel.event.watchScope(block = { flow -> updateFlow(flow) }).also { setEventObserver(it) }
        setViewModel(viewModel)
    }


    private fun updateFlow(flow: KmmConnectLoyaltyCardFlow) {
        return when (flow) {
            is KmmConnectLoyaltyCardFlow.CallPhone -> {
                callNumber(flow.phone)
            }

            is KmmConnectLoyaltyCardFlow.SendEmail -> {
                sendEmail(flow.email)
            }

            is KmmConnectLoyaltyCardFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }


    private fun updateState(state: KmmConnectLoyaltyCardState?) {
        // setContent runs again for every emitted state and replaces the whole composition. A null
        // state is passed through unchanged.
        setContent {
            ConnectLoyaltyCardScreen(
                state = state,
                intents = viewModel
            )
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateState(KmmConnectLoyaltyCardState())
        initVM()
    }


}
