/*
 * Pins a composable to the parent's top and starts it where the price-per-step reference ends; as
 * a Function1 over ConstrainScope, an instance fits wherever a constraint lambda is expected.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LowestPriceModifierConstraints(val pricePerStepRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(pricePerStepRef.end)
    }
}
