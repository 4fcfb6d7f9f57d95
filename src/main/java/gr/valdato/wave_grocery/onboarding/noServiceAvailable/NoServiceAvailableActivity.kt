/*
 * Shows a toolbar above an empty-state panel, filled from a shared view model's state. The back
 * button and the primary button both report to the view model, and only a CloseScreen flow event
 * closes the activity. onCreate draws a default state before attaching observers, so the screen is
 * never empty.
 */
package gr.valdato.wave_grocery.onboarding.noServiceAvailable

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.remember
import selnovo.atoms.ImageSource
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableState
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType

class NoServiceAvailableActivity : BaseActivity<KmmNoServiceAvailableViewModel>()
{
    private fun initVM()
    {
        val vm = KmmNoServiceAvailableViewModel()
    
        setStateObserver(key= vm.state.watchScope{state -> updateState(state)})
        setEventObserver(key= vm.event.watchScope{flow -> consumeEvent(flow)})
        setViewModel(vm)
    }
    
    private fun updateState(state: KmmNoServiceAvailableState?)
    {
        setContent()
        {
            // Remembered against the activity so recompositions keep one lambda, which reads
            // viewModel only when it is tapped.
            val onBack: () -> Unit = remember(this@NoServiceAvailableActivity) { { viewModel?.onCloseScreen() }}
            Column {
                WGToolbar(
                        title = state?.toolbarTitle,
                        navType = WGToolbarNavType.BACK,
                        onNavigationClick = onBack
                )
                WGEmptyState(
                    image = ImageSource(state?.imageUrl ?: ""),
                    title = state?.header ?: "",
                    message = state?.message,
                    primaryButtonText = state?.button,
                    state = object : IWGEmptyState{
                        override fun onPrimaryButtonClick() {
                            viewModel?.onButtonClick()
                        }
                    }
                )
            }
        }
    }
    
    
    private fun consumeEvent(event: KmmNoServiceAvailableFlow)
    {
        when(event)
        {
            // CloseScreen is matched as a single object, not a type, and it is the only branch
            // handled.
            KmmNoServiceAvailableFlow.CloseScreen ->        closeScreen()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        
        updateState(KmmNoServiceAvailableState())
        initVM()
    }
}
