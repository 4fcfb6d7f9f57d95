/*
 * Holds four prebuilt composable lambdas. Each one renders a single ListProductTile from a
 * hardcoded ProductUIModel, a ProductListCallback whose methods are all empty, and a
 * ProductTileStyle with a 4.dp value and three colours. Each lambda is made once through
 * composableLambdaInstance when the object initialises, and every read of the property returns
 * that same instance. The lambdas take a LazyItemScope receiver, so they can serve as lazy list
 * item content, but they ignore it. The style colours are read from FoundationsHolder inside the
 * lambda body, so they are looked up each time the tile composes, not when the object is created.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import header.HeaderTextFactory
import header.ProductHeaderUIModel

// Cached composable lambdas that render sample product tiles for ListProductTile.kt.
object ComposableSingletonsListProductTileKt {

    /**
     * Sample with an image URL, the "1+1 dwro" promotion header, the price strings "8$/1kg",
     * "10$/1kg" and "17$", and a style built from the primary, secondary and info layer colours.
     */
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1704461734,
            false,
        ) @Composable { _: LazyItemScope ->
            ListProductTile(
            ProductUIModel(
                "",
                "https://images.example/products/sample-product.jpg",
                "Karota Eisagwghs",
                HeaderTextFactory.create(ProductHeaderUIModel.PROMOTION, "1+1 dwro"),
                "6*0.25L",
                false,
                "8\$/1kg",
                "10\$/1kg",
                "17\$",
                null,
                null,
                0
            ),
                object : ProductListCallback {
                    // All five overrides are empty, so any call the tile makes on this callback
                    // has no effect; the same no-op object shape is repeated in every sample here.
                    override fun openProductDetails(identifier: String) {}

                    override fun loadMoreProducts() {}

                    override fun scrollToTopCompleted() {}

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}

                    override fun openListsBottomSheet(sku: String) {}
                },
                ProductTileStyle(
                    4.dp,
                    FoundationsHolder.foundations.layers.primary.colorLong,
                    FoundationsHolder.foundations.layers.secondary.colorLong,
                    FoundationsHolder.foundations.layers.info.colorLong,
                )
            )
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This sample matches lambda-1 except that the image URL is null, so the tile receives no
     * image. It also uses "1+2 dwro" as the header text and "18$" as the third price string.
     */
    internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            91834511,
            false,
        ) @Composable { _: LazyItemScope ->
            ListProductTile(
            ProductUIModel(
                "",
                null,
                "Karota Eisagwghs",
                HeaderTextFactory.create(ProductHeaderUIModel.PROMOTION, "1+2 dwro"),
                "6*0.25L",
                false,
                "8\$/1kg",
                "10\$/1kg",
                "18\$",
                null,
                null,
                0
            ),
                object : ProductListCallback {
                    override fun openProductDetails(identifier: String) {}

                    override fun loadMoreProducts() {}

                    override fun scrollToTopCompleted() {}

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}

                    override fun openListsBottomSheet(sku: String) {}
                },
                ProductTileStyle(
                    4.dp,
                    FoundationsHolder.foundations.layers.primary.colorLong,
                    FoundationsHolder.foundations.layers.secondary.colorLong,
                    FoundationsHolder.foundations.layers.info.colorLong,
                )
            )
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This sample is identical to lambda-2 in every argument except the header text "1+3 dwro" and
     * the price string "19$". It likewise passes a null image URL.
     */
    internal val `lambda-3`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            853715822,
            false,
        ) @Composable { _: LazyItemScope ->
            ListProductTile(
            ProductUIModel(
                "",
                null,
                "Karota Eisagwghs",
                HeaderTextFactory.create(ProductHeaderUIModel.PROMOTION, "1+3 dwro"),
                "6*0.25L",
                false,
                "8\$/1kg",
                "10\$/1kg",
                "19\$",
                null,
                null,
                0
            ),
                object : ProductListCallback {
                    override fun openProductDetails(identifier: String) {}

                    override fun loadMoreProducts() {}

                    override fun scrollToTopCompleted() {}

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}

                    override fun openListsBottomSheet(sku: String) {}
                },
                ProductTileStyle(
                    4.dp,
                    FoundationsHolder.foundations.layers.primary.colorLong,
                    FoundationsHolder.foundations.layers.secondary.colorLong,
                    FoundationsHolder.foundations.layers.info.colorLong,
                )
            )
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This sample has an image URL, "1+4 dwro" and "15$". It is the only one whose style passes
     * the onPrimary layer colour as both of the last two colours, where the others pass secondary
     * and info.
     */
    internal val `lambda-4`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1615597133,
            false,
        ) @Composable { _: LazyItemScope ->
            ListProductTile(
            ProductUIModel(
                "",
                "https://images.example/products/sample-product.jpg",
                "Karota Eisagwghs",
                HeaderTextFactory.create(ProductHeaderUIModel.PROMOTION, "1+4 dwro"),
                "6*0.25L",
                false,
                "8\$/1kg",
                "10\$/1kg",
                "15\$",
                null,
                null,
                0
            ),
                object : ProductListCallback {
                    override fun openProductDetails(identifier: String) {}

                    override fun loadMoreProducts() {}

                    override fun scrollToTopCompleted() {}

                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}

                    override fun openListsBottomSheet(sku: String) {}
                },
                ProductTileStyle(
                    4.dp,
                    FoundationsHolder.foundations.layers.primary.colorLong,
                    FoundationsHolder.foundations.layers.onPrimary.colorLong,
                    FoundationsHolder.foundations.layers.onPrimary.colorLong,
                )
            )
        } as Function3<LazyItemScope, Composer, Int, Unit>
}
