package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import u3.e_2

/**
 * This has no fields, so it is an object. Both links use scope.j().
 */
internal object PricePerStepToUomConstraints : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        scope.k().a(scope.j().d())
        scope.l().a(scope.j().e())
    }
}
