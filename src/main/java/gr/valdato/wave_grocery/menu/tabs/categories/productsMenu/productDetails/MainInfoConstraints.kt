/*
 * Anchors a composable to the parent's bottom and to both side edges, centring it horizontally; as
 * an object it keeps no state.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.constraintlayout.compose.ConstrainScope

internal object MainInfoConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
