package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import u3.e_2
import u3.f_2

/**
 * This holds the reference it anchors to, so each reference needs its own instance.
 */
internal class LowestPriceConstraints(val lowestPriceRef: f_2) : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        scope.k().a(scope.j().d())
        scope.l().a(lowestPriceRef.a())
    }
}
