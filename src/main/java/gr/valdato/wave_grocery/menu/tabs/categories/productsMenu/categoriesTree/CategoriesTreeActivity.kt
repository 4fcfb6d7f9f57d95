/*
 * Hosts the categories tree screen: onCreate builds the shared view model and passes it, with a
 * callback, to CategoriesTreeScreen, which sends flow events back so that a CloseScreen event
 * closes this activity.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class CategoriesTreeActivity : BaseActivity<KmmCategoriesTreeViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(KmmViewModel(KmmCategoriesTreeViewModel())) {
            CategoriesTreeScreen(this, ::updateFlow)
        }
    }

    /**
     * Being an expression with no else branch, this when must cover every flow event type, so a
     * new event type needs a branch here.
     */
    private fun updateFlow(event: KmmCategoriesTreeFlow) = when (event) {
        is KmmCategoriesTreeFlow.CloseScreen -> closeScreen()
    }

}
