/*
 * Holds one shared composable lambda with an empty body that takes only the Composer and Int
 * arguments, so invoking it composes nothing.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached empty composable lambda used by OfferLabelV5.kt.
object ComposableSingletonsOfferLabelV5Kt {

    internal val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1872826407,
            false,
        ) @Composable { } as Function2<Composer, Int, Unit>
}
