/*
 * Hosts the order history details screen. onCreate builds the shared view model, wraps it for
 * HistoryDetailsScreen and passes updateFlow as the navigation callback. Each
 * KmmHistoryDetailsFlow event the screen sends becomes one of three actions: opening another
 * activity, closing this one, or showing a blocking error dialog.
 */
package gr.valdato.wave_grocery.menu.tabs.history.historyDetails

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.order.cart.CartActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class HistoryDetailsActivity : BaseActivity<KmmHistoryDetailsViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val historyDetailsViewModel = KmmHistoryDetailsViewModel()
        with(BaseActivity.KmmViewModel(historyDetailsViewModel)) {
            HistoryDetailsScreen(this, ::updateFlow)
        }
    }

    /**
     * Cart and product details pass a return callback that notifies the view model. The new-list
     * popup passes none, so the view model hears nothing when that popup closes.
     */
    private fun updateFlow(event: KmmHistoryDetailsFlow) {
        when (event) {
            KmmHistoryDetailsFlow.GoToCart -> {
                this.startActivityAsPopUp(CartActivity::class) {
                    viewModel?.returnedFromCart()
                }
            }

            KmmHistoryDetailsFlow.GoToProductDetails -> {
                this.startActivityAsModal(ProductDetailsActivity::class) {
                    viewModel?.returnedFromProductDetails()
                }
            }
            KmmHistoryDetailsFlow.CloseScreen -> {
                this.closeScreen()
            }
            KmmHistoryDetailsFlow.GoToAddNewList -> {
                this.startActivityAsPopUp(CreateOrRenameListActivity::class)
            }

            is KmmHistoryDetailsFlow.ShowErrorDialogue -> {
                // The message uses the user-facing error text when present and otherwise the
                // default message, resolved with this activity as context. The dialog is not
                // cancelable, and its positive button closes the screen.
                DialogUtils.showDialog(this,
                    dialogStrings = DialogUtils.DialogStrings(
                        message = event.errorUserMessage
                            ?: event.errorDefaultMessage?.toString(this),
                        positiveButtonText = event.yesText
                    ),
                    positiveCallback = { this.closeScreen() },
                    cancelable = false
                )
            }
        }
    }
}
