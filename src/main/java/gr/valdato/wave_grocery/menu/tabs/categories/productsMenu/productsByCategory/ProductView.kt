/*
 * Draws one product tile whose layout and colors depend on the product tile variant named in the
 * app's design system config. ProductView reads that variant from AppPrefs and picks one of six
 * private wrappers. Each wrapper builds a ProductTileStyle and passes the product and callback
 * through unchanged to either GridProductTile (the V1 and V2 forms) or ListProductTile (the V3
 * forms). The variants differ only in tile corner radius, the color of the cart quantity icon,
 * and, for V2, an extra corners shape. ProductPreview supplies sample data and a callback that
 * does nothing, for the IDE preview.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.foundations.RadCorners
import com.valdato.selnovo.atoms.button.RADButtonStyle
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig.BrandedElements.ProductTile
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import header.HeaderTextFactory
import header.ProductHeaderUIModel

/**
 * Tile corner radius in dp for the V1 and V3 variants, giving 4.dp.
 */
private const val DEFAULT_CORNER_RADIUS = 4
/**
 * Larger tile radius used only by the V2 variants, giving 16.dp against the default 4.dp.
 */
private const val V2_CORNER_RADIUS = 16
/**
 * The preview still goes through ProductView, so it shows whichever variant AppPrefs names at
 * preview time. With no config it draws an empty box.
 */
@Preview
@Composable
fun ProductPreview() {
        // The fixed 171.dp height gives the tile a bounded space to lay out in, and the tile is
        // centered inside it.
        Box(
                modifier = Modifier
                        .height(171.dp),
                contentAlignment = Alignment.Center
        ) {
                // The identifier is empty and every callback body below is empty, so taps on the
                // preview tile have no effect.
                ProductView(
                        product = ProductUIModel(
                                identifier = "",
                                image = null,
                                name = "Karota Eisagwghs",
                                sticker =
                                        HeaderTextFactory.create(
                                                ProductHeaderUIModel.OFFER,
                                                "1+1 dwro"
                                        ),
                                pkgQuantity = "6*0.25L",
                                isInCart = false,
                                finalPricePerUom = "8$/1kg",
                                beginPricePerUom = "10$/1kg",
                           pricePerStepToUom = "16$",
                                null,
                                null,
                                0
                        ),
                        callback = object : ProductListCallback {
                                // All five overrides are left empty because the preview only needs
                                // an object that satisfies ProductListCallback.
                                override fun loadMoreProducts() {

                                }

                                override fun scrollToTopCompleted() {

                                }

                                override fun openProductDetails(identifier: String) {

                                }

                                override fun changeCartQuantityOfProduct(
                                        identifier: String,
                                        cartQuantity: Int
                                ) {

                                }

                                override fun openListsBottomSheet(sku: String) {

                                }
                        }
                )
        }
}

/**
 * This is the grid tile with 4dp corners and a cart quantity icon in the primary color. No corners
 * argument is passed, so the corners default declared by ProductTileStyle applies.
 */
@Composable
private fun ProductTileV1(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        GridProductTile(
                product = product,
                callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = DEFAULT_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.primary.colorLong
                )
        )
}

/**
 * It is identical to V1 except that the cart quantity icon uses onSurfaceLow, the same color as
 * the secondary text, instead of primary.
 */
@Composable
private fun ProductTileV1Dark(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        GridProductTile(
                product = product, callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = DEFAULT_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                )
        )
}

/**
 * This is the grid tile with 16dp corners plus a corners shape that is square at the top (0.dp).
 * Its bottom radii are copied from RADButtonStyle.primaryStyle, so the bottom curve uses the same
 * values as the primary button.
 */
@Composable
private fun ProductTileV2(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        GridProductTile(
                product = product, callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = V2_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.primary.colorLong,
                        corners = RadCorners(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomStart = RADButtonStyle.primaryStyle.cornerRadius.bottomStart,
                                bottomEnd = RADButtonStyle.primaryStyle.cornerRadius.bottomEnd
                        )
                )
        )
}

/**
 * It is the same shape as V2, but the cart quantity icon uses onSurfaceLow instead of primary.
 */
@Composable
private fun ProductTileV2Dark(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        GridProductTile(
                product = product, callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = V2_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        corners = RadCorners(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomStart = RADButtonStyle.primaryStyle.cornerRadius.bottomStart,
                                bottomEnd = RADButtonStyle.primaryStyle.cornerRadius.bottomEnd
                        )
                )
        )
}

/**
 * V3 switches to ListProductTile but keeps exactly the style values of V1: 4dp corners and a
 * primary-colored cart icon.
 */
@Composable
private fun ProductTileV3(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        ListProductTile(
                product = product, callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = DEFAULT_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.primary.colorLong
                )
        )
}

/**
 * This is the list tile with V1-dark colors, where the cart quantity icon uses onSurfaceLow.
 */
@Composable
private fun ProductTileV3Dark(
        product: ProductUIModel,
        callback: ProductListCallback,
) {
        ListProductTile(
                product = product, callback = callback,
                productTileStyle = ProductTileStyle(
                        tileCorners = DEFAULT_CORNER_RADIUS.dp,
                        primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        cartQuantityIconColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                )
        )
}

/**
 * This is the only public entry point for a tile. Callers pass the product and the callback, and
 * the config decides the look.
 */
@Composable
fun ProductView(
        product: ProductUIModel,
        callback: ProductListCallback
) {
        // The safe-call chain turns a missing config or missing brandedElements into null, which
        // matches no branch. That null falls to else, so nothing is drawn and no space is taken.
        // The value is read on every composition of this function.
        when (AppPrefs.designSystemConfig?.brandedElements?.productTileV) {
                ProductTile.V1 -> ProductTileV1(product = product, callback = callback)
                ProductTile.V1_DARK -> ProductTileV1Dark(product = product, callback = callback)

                ProductTile.V2 -> ProductTileV2(product = product, callback = callback)
                ProductTile.V2_DARK -> ProductTileV2Dark(product = product, callback = callback)

                // The V3 calls pass their arguments by position, which works because both wrappers
                // declare product first and callback second.
                ProductTile.V3 -> ProductTileV3(product, callback)
                ProductTile.V3_DARK -> ProductTileV3Dark(product, callback)

                else -> {}
        }
}
