/*
 * Shows one list's details. onCreate wraps a new KmmListDetailsViewModel with KmmViewModel and
 * passes it, with updateFlow, to ListDetailsScreen, which sends KmmListDetailsFlow events back.
 * updateFlow maps each event to a navigation step, so the activity decides where to go and the
 * screen only emits events.
 */
package gr.valdato.wave_grocery.menu.tabs.lists.listDetails

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.order.cart.CartActivity

class ListDetailsActivity : BaseActivity<KmmListDetailsViewModel>() {
    //region Override funcs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //create KmmViewModel for activity
        with(KmmViewModel(KmmListDetailsViewModel())) {
            ListDetailsScreen(this, ::updateFlow)
        }
    }
    //endregion

    //region Flow funcs
    private fun updateFlow(event: KmmListDetailsFlow) {
        // Product details and a new list open as modals, and the cart and guest login open as
        // pop-ups. CloseScreen ends this activity. Adding a list reuses
        // CreateOrRenameListActivity, the same activity the lists tab opens.
        when (event) {
            is KmmListDetailsFlow.GoToProductDetails -> startActivityAsModal(ProductDetailsActivity::class)
            is KmmListDetailsFlow.GoToCart -> startActivityAsPopUp(CartActivity::class)
            is KmmListDetailsFlow.GoToGuestLogin -> startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
            is KmmListDetailsFlow.GoToAddNewList -> startActivityAsModal(CreateOrRenameListActivity::class)
            is KmmListDetailsFlow.CloseScreen -> closeScreen()
        }
    }
    //endregion
}
