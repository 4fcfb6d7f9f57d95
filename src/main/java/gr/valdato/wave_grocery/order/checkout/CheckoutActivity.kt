/*
 * Runs the checkout screen by driving it from a shared KmmCheckoutViewModel. The activity
 * subscribes to the view model's state and event streams. Each state is rendered through
 * CheckoutScreen, and each KmmCheckoutFlow event becomes a navigation, a dialog or a close. User
 * actions go back to the view model through the intents passed to the screen and through dialog
 * and result callbacks. onCreate draws a default state before initVM runs, so the screen has
 * content before the view model emits anything.
 */
package gr.valdato.wave_grocery.order.checkout

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutFlow
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutState
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.deliveryOptions.DeliveryOptionsActivity
import gr.valdato.wave_grocery.helpers.handleShowDialogState
import gr.valdato.wave_grocery.order.checkout.checkoutOptions.CheckoutOptionsActivity
import gr.valdato.wave_grocery.order.completion.OrderCompletionActivity
import gr.valdato.wave_grocery.order.invoice.InvoiceActivity
import gr.valdato.wave_grocery.order.payment.PaymentActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class CheckoutActivity : BaseActivity<KmmCheckoutViewModel>() {

    /**
     * Subscribes to state and event before storing the instance in viewModel, so every callback
     * below reads viewModel with a safe call and does nothing while it is null.
     */
    private fun initVM() {
        KmmCheckoutViewModel().apply {
            stateObserver = state.watchScope {
                updateState(it)
            }
            eventObserver = event.watchScope {
                updateFlow(it)
            }
            viewModel = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Renders an empty KmmCheckoutState while viewModel is still null, so this first frame
        // gets null intents.
        updateState(KmmCheckoutState())
        initVM()
    }

    /**
     * Handles one-shot navigation and dialog events; rendering stays in updateState.
     */
    private fun updateFlow(event: KmmCheckoutFlow) {
        when (event) {
            is KmmCheckoutFlow.OpenServicePreferencesEdit -> {
                startActivityAsPopUp(this, CheckoutOptionsActivity::class)
            }
            is KmmCheckoutFlow.OpenInvoice -> {
                startActivityAsPopUp(this, InvoiceActivity::class)
            }
            is KmmCheckoutFlow.GoToCompletion -> {
                // When the completion modal reports a result, the view model is told through
                // returnedFromCompletion so it can move checkout on.
                startActivityAsModal(
                    OrderCompletionActivity::class,
                    onResult = {
                        viewModel?.returnedFromCompletion()
                    })
            }
            is KmmCheckoutFlow.ShowPriceChangedDialog -> {
                // The price-change dialog cannot be dismissed. The user must either accept the new
                // total or ask for a refresh.
                handleShowDialogState(
                    event.kmmShowDialogModelState,
                    yesAction = {
                        viewModel?.proceedWithNewTotal()
                    },
                    noAction = {
                        viewModel?.refreshTotal()
                    }, isCancelable = false
                )
            }
            is KmmCheckoutFlow.OpenPaymentWebView -> {
                startActivityAsModal(this, PaymentActivity::class)
            }
            is KmmCheckoutFlow.CloseScreen -> {
                closeScreen()
            }
            is KmmCheckoutFlow.ShowDialogForNonAvailableService -> {
                // The dialog title comes from the remote config's supermarket name, and the texts
                // are resolved against this activity. Only the positive button is wired, to
                // service preferences selection, and the dialog can be cancelled.
                DialogUtils.showDialog(
                    this,
                    DialogUtils.DialogStrings(
                        AppPrefs.remoteConfig?.superMarketName,
                        event.message.toString(this),
                        positiveButtonText = event.positiveButtonText.toString(this),
                        noText = event.negativeButtonText.toString(this)
                    ),
                    DialogUtils.DialogActions(
                        yesAction = {
                            viewModel?.goToServicePreferencesSelection()
                        }
                    ),
                    cancelable = true
                )
            }
            is KmmCheckoutFlow.GoToDeliveryOptions -> {
                startActivityAsModal(this, DeliveryOptionsActivity::class)
            }
        }
    }

    /**
     * Each emitted state replaces the whole Compose content, and a null state is passed straight
     * to CheckoutScreen.
     */
    private fun updateState(state: KmmCheckoutState?) {
        setContent {
            CheckoutScreen(
                state = state,
                intents = viewModel
            )
        }
    }

    /**
     * Sends the bounce event before the default back handling, then calls finish explicitly as
     * well.
     */
    override fun onBackPressed() {
        KmmCommunication.firebase?.sendEvent("CHECKOUT_BOUNCE")
        super.onBackPressed()
        finish()
    }
}
