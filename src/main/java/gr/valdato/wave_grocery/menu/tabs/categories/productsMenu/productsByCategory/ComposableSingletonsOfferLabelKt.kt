/*
 * Holds one shared composable lambda with an empty body that takes only the Composer and Int
 * arguments, so invoking it composes nothing.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached empty composable lambda used by OfferLabel.kt.
object ComposableSingletonsOfferLabelKt {

    internal val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1682311127,
            false,
        ) @Composable { } as Function2<Composer, Int, Unit>
}
