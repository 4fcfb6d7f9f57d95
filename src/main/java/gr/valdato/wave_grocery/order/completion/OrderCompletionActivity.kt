/*
 * Shows the order-completion Compose screen and keeps it in step with a shared view model. Each
 * state the view model emits redraws the whole screen, and a CloseScreen event finishes the
 * activity. onCreate draws a default state first and only then creates the view model and
 * registers its observers.
 */
package gr.valdato.wave_grocery.order.completion

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionFlow
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionState
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.wave_grocery.base.BaseActivity

class OrderCompletionActivity : BaseActivity<KmmOrderCompletionViewModel>() {

    private fun initVM() {
        viewModel = KmmOrderCompletionViewModel().apply {
            // Each state emission replaces the screen content with a new OrderCompletionScreen
            // built from that state.
            setStateObserver(state.watchScope { updateState(it) })
            setEventObserver(event.watchScope { updateFlow(it) })
        }
    }

    private fun updateFlow(event: KmmOrderCompletionFlow) {
        when (event) {
            is KmmOrderCompletionFlow.CloseScreen -> {
                finish()
            }
        }
    }

    private fun updateState(state: KmmOrderCompletionState?) {
        setContent {
            OrderCompletionScreen(
                state,
                viewModel,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first frame is drawn before initVM assigns a view model, so the screen gets
        // whatever viewModel holds at that moment.
        updateState(KmmOrderCompletionState())
        initVM()
    }
}
