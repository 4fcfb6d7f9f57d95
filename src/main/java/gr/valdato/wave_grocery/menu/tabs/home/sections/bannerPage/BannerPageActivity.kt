/*
 * Hosts the banner page in Compose and redraws it each time the shared KmmBannerPageViewModel
 * emits a state. onCreate first draws a default state, then initVM creates the view model,
 * subscribes to its state and event streams and stores it. State emissions go through updateState
 * to setContent. Event emissions go through updateFlow, which maps each flow case to opening
 * another activity or closing this one.
 */
package gr.valdato.wave_grocery.menu.tabs.home.sections.bannerPage

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startSearchActivity
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.order.cart.CartActivity

class BannerPageActivity : BaseActivity<KmmBannerPageViewModel>() {

    private fun initVM() {
        KmmBannerPageViewModel().apply {
            // The watch handles are kept in stateObserver and eventObserver rather than discarded.
            stateObserver = state.watchScope { updateState(it) }
            eventObserver = event.watchScope { updateFlow(it) }
            viewModel = this
        }
    }

    private fun updateFlow(event: KmmBannerPageFlow) {
        when (event) {
            is KmmBannerPageFlow.GoToCart -> startActivityAsPopUp(CartActivity::class)
            is KmmBannerPageFlow.GoToProductDetails -> startActivityAsModal(ProductDetailsActivity::class)
            is KmmBannerPageFlow.GoToSearch -> startSearchActivity()
            is KmmBannerPageFlow.GoToGuestLogin -> startActivityAsPopUp(GuestLoginOrRegisterActivity::class)
            is KmmBannerPageFlow.CloseScreen -> closeScreen()
            is KmmBannerPageFlow.GoToAddNewList -> startActivityAsModal(CreateOrRenameListActivity::class)
        }
    }

    private fun updateState(state: KmmBannerPageState?) {
        // Each call sets new content, so the screen shows the latest state passed here.
        setContent {
            BannerPageScreen(state, viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing a default state before initVM gives the screen content before any state arrives
        // from the view model.
        updateState(KmmBannerPageState())
        initVM()
    }
}
