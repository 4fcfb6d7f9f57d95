/*
 * Shows the cart screen and carries out the navigation and dialog requests raised by the shared
 * cart view model. onCreate builds a KmmCartViewModel, wraps it with KmmViewModel and renders
 * CartScreen with updateFlow as its callback. Each KmmCartFlow value reaching updateFlow becomes a
 * screen close, an activity launch or a dialog. Dialog buttons and the lambdas passed to the
 * product details and checkout launches call back into the view model, so control returns to the
 * shared logic. A back press logs an analytics event before the activity finishes.
 */
package gr.valdato.wave_grocery.order.cart

import android.os.Bundle
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartFlow
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.deliveryOptions.DeliveryOptionsActivity
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.order.checkout.CheckoutActivity
import gr.valdato.wave_grocery.utils.DialogUtils
import gr.valdato.wave_grocery.utils.DialogUtils.DialogActions
import gr.valdato.wave_grocery.utils.DialogUtils.DialogStrings

class CartActivity : BaseActivity<KmmCartViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside with, `this` is the value returned by KmmViewModel, not the activity, so that
        // wrapped value is what CartScreen receives.
        with(KmmViewModel(KmmCartViewModel())) {
            CartScreen(this, ::updateFlow)
        }

    }

    /**
     * Called by CartScreen through the function reference passed in onCreate, once for each flow
     * the screen emits.
     */
    private fun updateFlow(flow: KmmCartFlow) {
        // The unavailable-products dialog is not cancelable, so the user must press a button, and
        // only the positive one removes the items. The unavailable-service dialog can be
        // dismissed, and its positive button leads to service preferences. The exceeded-volume
        // dialog has a single button and no action, so it only informs.
        when (flow) {
            is KmmCartFlow.CloseScreen       ->
                closeScreen()
            is KmmCartFlow.GoToGuestLogin    ->
                startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
            is KmmCartFlow.GoToDeliveryOptions -> startActivityAsModal(DeliveryOptionsActivity::class)
            is KmmCartFlow.GoToAddNewList      -> startActivityAsModal(CreateOrRenameListActivity::class)

            is KmmCartFlow.ShowDialogForNonAvailableProducts ->
                DialogUtils.showDialog(
                    this,
                    DialogStrings(
                        titleText = AppPrefs.remoteConfig?.superMarketName,
                        message = flow.message.toString(this),
                        positiveButtonText = flow.positiveButtonText.toString(this),
                        noText = flow.negativeButtonText.toString(this)
                    ),
                    DialogActions(yesAction = { viewModel?.onRemoveUnavailableProductsConfirmation() }),
                    cancelable = false
                )
            is KmmCartFlow.ShowDialogForNonAvailableService ->
                DialogUtils.showDialog(
                    this,
                    DialogStrings(
                        titleText = AppPrefs.remoteConfig?.superMarketName,
                        message = flow.message.toString(this),
                        positiveButtonText = flow.positiveButtonText.toString(this),
                        noText = flow.negativeButtonText.toString(this)
                    ),
                    DialogActions(yesAction = { viewModel?.goToServicePreferencesSelection() }),
                    cancelable = true
                )
            is KmmCartFlow.ShowDialogForExceededCartVolume ->
                DialogUtils.showDialog(
                    this,
                    DialogStrings(
                        titleText = AppPrefs.remoteConfig?.superMarketName,
                        message = flow.message.toString(this),
                        positiveButtonText = flow.positiveButtonText.toString(this)
                    ),
                    cancelable = true
                )
            is KmmCartFlow.GoToProductDetails ->
                startActivityAsModal(ProductDetailsActivity::class) {
                    // The lambda handed to the product details launch reports back to the view
                    // model through returnedFromProductDetails.
                    viewModel?.returnedFromProductDetails()
                }
            is KmmCartFlow.GoToCheckout ->
                startActivityAsPopUp(CheckoutActivity::class) {
                    // Checkout opens as a pop-up rather than a modal, and its lambda calls
                    // returnedFromCheckout.
                    viewModel?.returnedFromCheckout()
                }
        }
    }

    override fun onBackPressed() {
        // This event is sent only on a back press, not on the CloseScreen flow, and is skipped
        // when firebase is null.
        KmmCommunication.firebase?.sendEvent("CART_BOUNCE")
        super.onBackPressed()
        finish()
    }

}
