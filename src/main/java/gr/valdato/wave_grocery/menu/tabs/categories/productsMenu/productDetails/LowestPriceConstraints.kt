/*
 * Supplies a constraint block that pins a composable to the parent's top and starts it at the end
 * edge of the given lowest-price reference.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LowestPriceConstraints(val lowestPriceRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(lowestPriceRef.end)
    }
}
