/*
 * Hosts the product-details screen on top of the shared view model. At startup it renders an empty
 * default state, then creates the view model and subscribes to it. Every state emission rebuilds
 * the Compose content. Every flow event becomes navigation, closing the screen or a blocking error
 * dialog.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import android.os.Bundle

import androidx.activity.compose.setContent

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class ProductDetailsActivity : BaseActivity<KmmProductDetailsViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen gets content before initVM creates a view model, so ProductDetailsScreen has
        // to cope with viewModel still being unset.
        updateState(KmmProductDetailsState())
        initVM()
    }

    private fun initVM() {
        // Both observers are attached before setViewModel hands this instance to the base class.
        KmmProductDetailsViewModel().apply {
            setStateObserver(state.watchScope { state ->
                updateState(state)
            })
            setEventObserver(event.watchScope { flow ->
                updateFlow(flow)
            })
            setViewModel(this)
        }
    }

    private fun updateFlow(event: KmmProductDetailsFlow) {
        when (event) {
            is KmmProductDetailsFlow.Close -> {
                closeScreen()
            }

            is KmmProductDetailsFlow.GoToMediaList -> {
                startActivityAsModal(MediaListActivity::class)
            }

            is KmmProductDetailsFlow.GoToAnotherProductDetails -> {
                // Opens a new instance of this same activity as a modal, on top of the current
                // one.
                startActivityAsModal(ProductDetailsActivity::class)
            }

            is KmmProductDetailsFlow.GoToAddNewList -> {
                startActivityAsModal(CreateOrRenameListActivity::class)
            }

            is KmmProductDetailsFlow.GoToGuestLogin -> {
                // Guest login is the only destination opened as a pop-up; the others open as
                // modals.
                startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
            }

            is KmmProductDetailsFlow.ShowErrorDialogue -> {

                // The message is errorUserMessage when present, otherwise errorDefaultMessage
                // resolved with this context; if both are null, the message is null. The dialog
                // cannot be cancelled, so the positive button, which closes the view model, is the
                // only way out.
                DialogUtils.showDialog(
                    context = this,
                    DialogUtils.DialogStrings(
                        message = event.errorUserMessage
                            ?: event.errorDefaultMessage?.toString(this),
                        positiveButtonText = event.yesText,
                    ),
                    positiveCallback = { viewModel?.close() },
                    cancelable = false,
                )
            }
        }
    }

    private fun updateState(state: KmmProductDetailsState?) {
        // Each call replaces the whole composition with the new state.
        setContent {
            ProductDetailsScreen(
                state,
                viewModel
            )
        }
    }


    /**
     * Calls finish and then overridePendingTransition, so the activity closes with the downward
     * slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)

    }
}
