/*
 * Hosts a map-based address picker driven by a shared view model. onCreate puts a placeholder into
 * the window, renders a default state, then creates the view model and watches its streams. Each
 * state replaces the whole Compose content through updateState. Each event either closes the
 * screen or opens address details as a pop-up and tells the view model when that pop-up returns.
 * showCloseIcon is set during rendering and decides whether back navigation does anything.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressDetails.AddressDetailsActivity
import androidx.core.view.WindowCompat

class ChooseAddressFromMapActivity : BaseActivity<KmmChooseAddressFromMapViewModel>() {
    private fun initVM() {

        val kmmViewModel: KmmChooseAddressFromMapViewModel =
            KmmChooseAddressFromMapViewModel().also {
                // State emissions go to updateState and event emissions go to updateFlow, and the
                // values watchScope returns are handed to the base class.
                setStateObserver(it.state.watchScope { state -> updateState(state) })
                setEventObserver(it.event.watchScope { flow -> updateFlow(flow) })
            }

        setViewModel(kmmViewModel)
    }

    private fun updateFlow(event: KmmChooseAddressFromMapFlow) {
        when (event) {
            is KmmChooseAddressFromMapFlow.CloseScreen ->
                try {
                    closeScreen()
                    finish()
                } catch (e: Exception) {
                    println(e)
                }

            is KmmChooseAddressFromMapFlow.GoToAddressDetails ->
                startActivityAsPopUp(AddressDetailsActivity::class) {
                    // This runs when the pop-up returns, and the safe call skips it if no view
                    // model is set.
                    viewModel?.returnedFromAddressDetails()
                }
        }
    }

    private var showCloseIcon = false

    private fun updateState(state: KmmChooseAddressFromMapState?) {
        setContent {
            // This is set inside composition, so it follows the last rendered state, and a null
            // state leaves back presses ignored.
            showCloseIcon = state?.showCloseIcon ?: false

            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                AddressSelectionScreen(
                    model = viewModel,
                    state = state,
                    askForLocationPermission = { callOnGranted ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            checkPermissions(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                ),
                                callOnGranted,
                            )
                        else
                            checkPermission(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                callOnGranted,
                            )
                    },
                    onClose = this@ChooseAddressFromMapActivity::closeScreen
                )
            }
        }
    }

    // Back navigation is only allowed while the close icon is shown
    override fun onBackPressed() {
        try {
            // When the icon is hidden, the back press is consumed and nothing happens.
            if (showCloseIcon) {
                super.onBackPressed()
                closeScreen()
                finish()
            }
        } catch (e: Exception) {
            println(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)

        try {
            setContent {
                Spacer(Modifier.width(0.5.dp))
            }
        } catch (e: Exception) {
            // The stack trace is logged when the exception has no message.
            KmmCommunication.firebase?.logException(e.message ?: e.stackTraceToString())
        }

        // The default state is drawn before initVM sets the view model.
        updateState(KmmChooseAddressFromMapState())
        initVM()
    }
}
