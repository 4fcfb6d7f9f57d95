/*
 * Shows a full-screen empty-state page for lost connectivity, driven by a shared view model.
 * onCreate first draws a default state so the screen has content before the view model emits
 * anything. It then creates the view model and routes its state stream to updateState and its
 * event stream to updateFlow. Each new state replaces the whole Compose content through
 * setContent. Events either restart the app and close this screen, or only close it. Back
 * navigation is switched off, so the screen is left only through these events.
 */
package gr.valdato.wave_grocery.splash.noInternet

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetFlow
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetState
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.base.restartApp
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.BaseScreen
import selnovo.atoms.ImageSource

class NoInternetActivity: BaseActivity<KmmNoInternetViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateState(KmmNoInternetState())
        initVM()
        setOnBackEnabled(false)
    }


    private fun updateFlow(flow: KmmNoInternetFlow){
        when(flow) {
            is KmmNoInternetFlow.RestartApp -> {
                restartApp()
                finish()
            }
            is KmmNoInternetFlow.CloseScreen -> {
                finish()
            }
        }
    }

    private fun updateState(state: KmmNoInternetState?){
        setContent {
            BaseScreen {
                Column(modifier = Modifier.background(FoundationsHolder.foundations.layers.background.colorLong)){
                    // The toolbar is drawn only when the state has a title, so a null state or
                    // title shows none.
                    state?.toolbarTitle?.let {
                        WGToolbar(title = it)
                    }
                    // A missing image URL or title falls back to an empty string, while the
                    // message is passed on as it is and may be null.
                    WGEmptyState(image = ImageSource(state?.imageUrl ?: ""), title = state?.title ?: "", message = state?.message)
                }
            }
        }
    }

    private fun initVM() {
        val commonVM = KmmNoInternetViewModel()
        setStateObserver(
            commonVM.state.watchScope { observeState ->
                updateState(observeState)
            }
        )
        setEventObserver(
            commonVM.event.watchScope { observerEvent ->
                updateFlow(observerEvent)
            }
        )
        setViewModel(commonVM)
    }

}
