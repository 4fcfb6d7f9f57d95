/*
 * Shows the products filters screen backed by a new KmmProductsFiltersViewModel and closes this
 * activity when that screen emits GoToProductsMenu.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class ProductsFiltersActivity : BaseActivity<KmmProductsFiltersViewModel>() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)


		with(KmmViewModel(KmmProductsFiltersViewModel())) {
			// The function reference gives the screen a callback, so navigation events raised by
			// the screen come back to updateFlow.
			ProductsFiltersScreen(this, ::updateFlow)
		}
	}


	private fun updateFlow(event: KmmProductsFiltersFlow) {

		when (event) {
			is KmmProductsFiltersFlow.GoToProductsMenu -> closeScreen()
		}
	}
}
