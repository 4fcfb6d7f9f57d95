/*
 * Android search screen: it builds the search UI around a shared search view model, turns that
 * model's flow events into navigation, and runs activity launches requested by the UI through
 * launchActivity, which may throw.
 */
package gr.valdato.wave_grocery.search

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchFlow
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity

class SearchActivity : BaseActivity<KmmSearchViewModel>() {
    /**
     * Opens product details as a modal for GoToProductDetails, or closes this screen for
     * CloseScreen.
     */
    private fun updateFlow(flow: KmmSearchFlow) {
        when (flow) {
            is KmmSearchFlow.GoToProductDetails -> startActivityAsModal(ProductDetailsActivity::class)
            is KmmSearchFlow.CloseScreen -> closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside with, this is the wrapped view model that SearchScreen receives.
        with(KmmViewModel(KmmSearchViewModel())) {
            SearchScreen(this, ::updateFlow) { intent, action ->
                // A failed launch is only printed, not propagated
                try {
                    launchActivity(intent, action)
                } catch (e: Exception) {
                    println(e)
                }
            }
        }
    }
}
