/*
 * Hosts the terms screen: onCreate builds the terms view model, passes it to TermsScreen, and
 * routes the flow events that the screen emits back into updateFlow.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.terms

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms.KmmTermsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms.KmmTermsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class TermsActivity : BaseActivity<KmmTermsViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(KmmViewModel(KmmTermsViewModel())) {
            TermsScreen(this, ::updateFlow)
        }
    }

    /**
     * CloseScreen is the one event handled here, and it is acted on by calling closeScreen.
     */
    private fun updateFlow(event: KmmTermsFlow) {
        when (event) {
            is KmmTermsFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }
}
