/*
 * Provides six shared lambdas. Each one takes an ignored LazyItemScope receiver and composes a
 * single ShimmerListProductView. Only lambda-1 passes true, while lambda-2 through lambda-6 pass
 * false and are otherwise identical. A list that adds all six in order therefore shows one
 * placeholder built with the true flag, followed by five built with false.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas that show shimmer placeholders in ShimmerListProductView.kt.
object ComposableSingletonsShimmerListProductViewKt {

    /**
     * This is the only lambda that passes true; what the flag changes is decided inside
     * ShimmerListProductView.
     */
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1601392660,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(true) } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Lambdas 2 to 6 have identical bodies but are separate properties, each with its own
     * composableLambdaInstance, and each is initialised once with the object.
     */
    internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -369777397,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(false) } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-3`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            885004620,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(false) } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-4`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            2139786637,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(false) } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-5`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -900398642,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(false) } as Function3<LazyItemScope, Composer, Int, Unit>

    internal val `lambda-6`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            354383375,
            false,
        ) @Composable { _: LazyItemScope -> ShimmerListProductView(false) } as Function3<LazyItemScope, Composer, Int, Unit>
}
