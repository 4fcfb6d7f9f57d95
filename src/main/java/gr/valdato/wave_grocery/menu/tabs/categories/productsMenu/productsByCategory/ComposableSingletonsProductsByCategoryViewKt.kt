/*
 * Provides two shared lambdas that compose only LoadMoreFooterView. One takes a LazyGridItemScope
 * receiver and the other a LazyItemScope receiver, so the same footer can be added as item content
 * to either a lazy grid or a lazy list.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas that show the load-more footer in ProductsByCategoryView.kt.
object ComposableSingletonsProductsByCategoryViewKt {

    /**
     * Grid variant; the LazyGridItemScope receiver is ignored.
     */
    internal val `lambda-1`: Function3<LazyGridItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1251724434,
            false,
        ) @Composable { _: LazyGridItemScope -> LoadMoreFooterView() } as Function3<LazyGridItemScope, Composer, Int, Unit>

    /**
     * List variant; it is otherwise identical to lambda-1.
     */
    internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1402737848,
            false,
        ) @Composable { _: LazyItemScope -> LoadMoreFooterView() } as Function3<LazyItemScope, Composer, Int, Unit>
}
