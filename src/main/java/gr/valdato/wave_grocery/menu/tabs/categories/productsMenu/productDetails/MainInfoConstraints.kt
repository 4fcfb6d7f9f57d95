package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import u3.e_2

/**
 * This has no fields, so one shared object serves every call.
 */
internal object MainInfoConstraints : Function1<e_2, Unit> {
    override fun invoke(scope: e_2) {
        scope.h().a(scope.j().b())
        scope.l().a(scope.j().e())
        scope.g().a(scope.j().a())
    }
}
