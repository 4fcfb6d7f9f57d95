package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import u3.e_2
import u3.f_2

/**
 * Same shape as LowestPriceConstraints, but the second link goes to pricePerStepRef.
 */
internal class LowestPriceModifierConstraints(val pricePerStepRef: f_2) : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        scope.k().a(scope.j().d())
        scope.l().a(pricePerStepRef.a())
    }
}
