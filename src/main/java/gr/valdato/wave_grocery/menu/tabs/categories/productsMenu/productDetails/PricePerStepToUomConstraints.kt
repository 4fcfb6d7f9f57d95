package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.constraintlayout.compose.ConstrainScope

/**
 * This has no fields, so it is an object. Both links go to scope.parent.
 */
internal object PricePerStepToUomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
    }
}
