/*
 * Renders one product as a fixed-size list tile, with an optional offer sticker laid over its
 * top-left corner. ListProductTile reads a ProductUIModel for texts, prices and flags, and takes
 * colours and corner radius from ProductTileStyle. It sends every user action out through
 * ProductListCallback: opening details, opening the lists sheet and changing the cart quantity.
 * Every tap that opens details goes through openProductDetails, so it reaches the callback only
 * while the product is available. The private composables below split the tile into image, name
 * with packaging, and prices, and the preview shows the tile in both styles, available and
 * unavailable.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.wave_grocery.customViews.buttons.ListButton
import gr.valdato.wave_grocery.customViews.buttons.ProductButton
import gr.valdato.wave_grocery.helpers.isEnabled

/**
 * Used both as a dp value and as a spacer size: it offsets the tile 8dp below the top of the
 * layout, pads the tile's inner row, and separates the image from the text and the prices from the
 * cart button.
 */
private const val DEFAULT_PADDING = 8
/**
 * Vertical gap of 20dp between the name row and the price row.
 */
private const val INFO_PADDING = 20

/**
 * Builds the tile for one product from the model, the callback that receives every action, and the
 * style for colours and corners. A null identifier reaches the callback as an empty string because
 * of orEmpty().
 */
@Composable
fun ListProductTile(
    product: ProductUIModel,
    callback: ProductListCallback,
    productTileStyle: ProductTileStyle
) {
    // ConstraintLayout lets the sticker and the tile share the same top-left anchor while the tile
    // is pushed down, so the sticker can overlap the tile's edge; the whole area is 140dp tall.
    ConstraintLayout(
        modifier = Modifier.height(140.dp)
    ) {
        val (stickerRef, tileRef) = createRefs()

        // The tile is linked 8dp below the parent top, while the sticker is linked at the very
        // top, so the sticker sticks out above the tile's border.
        Surface(
            modifier = Modifier.constrainAs(tileRef) {
                top.linkTo(parent.top, DEFAULT_PADDING.dp)
                start.linkTo(parent.start)
            },
            shape = RoundedCornerShape(
                topStart = productTileStyle.tileCorners,
                topEnd = productTileStyle.tileCorners,
                bottomEnd = productTileStyle.tileCorners,
                bottomStart = productTileStyle.tileCorners
            ),
            color = productTileStyle.bgColor,
            border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)),
            elevation = 0.dp
        ) {
            // The fixed 358dp width keeps every tile the same size; isEnabled is applied with the
            // product's availability flag, so the whole content row depends on it.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(358.dp)
                    .padding(DEFAULT_PADDING.dp)
                    .isEnabled(product.isAvailable)
            ) {
                Column {
                    // The image container and the text column route taps to the same details
                    // action, and the container passes the callback down so the image itself does
                    // the same.
                    ProductImageContainer(
                        modifier = Modifier.clickableIf {
                            // The tap lambda goes through openProductDetails, so an unavailable
                            // product never reaches callback.openProductDetails.
                            openProductDetails(product.isAvailable) { callback.openProductDetails(product.identifier.orEmpty()) }
                        },
                        model = product,
                        callback = callback
                    )
                }
                HorizontalSpace(DEFAULT_PADDING)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableIf {
                            openProductDetails(product.isAvailable) { callback.openProductDetails(product.identifier.orEmpty()) }
                        }
                ) {
                    // The name block takes the remaining width through weight(1f), which leaves
                    // room at the end for the list button when one is shown.
                    Row {
                        ProductNameAndPackaging(
                            modifier = Modifier.weight(1f),
                            model = product,
                            style = productTileStyle
                        )

                        // NO_ICON is the only type that hides the button; any other type goes to
                        // ListButton, whose tap opens the lists sheet for this product's
                        // identifier.
                        if (product.listIconType != ListIconType.NO_ICON) {
                            ListButton(Modifier, product.listIconType) {
                                callback.openListsBottomSheet(product.identifier.orEmpty())
                            }
                        }
                    }
                    VerticalSpace(INFO_PADDING)
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ProductPrices emits a weighted row of prices plus a separate per-step
                        // text, both into this Row, so the per-step text ends up after the
                        // weighted part on the same line.
                        ProductPrices(
                            modifier = Modifier.weight(1f),
                            model = product,
                            style = productTileStyle
                        )
                    }
                    VerticalSpace(DEFAULT_PADDING)
                    // The cart button reports a product id and a new quantity, and both are
                    // forwarded unchanged to changeCartQuantityOfProduct; this path is not gated
                    // by availability in this file.
                    ProductButton(Modifier.wrapContentWidth(), product) { productId, quantity ->
                        callback.changeCartQuantityOfProduct(productId, quantity)
                    }
                }
            }
        }

        // Copied into a local val so the null check smart-casts it; when there is no sticker,
        // nothing is placed at stickerRef.
        val sticker = product.sticker
        if (sticker != null) {
            // Emitted after the Surface, so it is drawn on top of the tile; the 4dp start padding
            // moves it slightly in from the left edge.
            OfferLabelView(
                sticker.toString(LocalContext.current),
                Modifier
                    .padding(start = 4.dp)
                    .constrainAs(stickerRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        }
    }
}

/**
 * Shows four tiles on a 540dp wide canvas: an available and an unavailable product in
 * TRANSPARENT_BACKGROUND, then the same pair in WHITE_BACKGROUND. Each tile is centred in a 224dp
 * row with a black border, and every callback method does nothing.
 */
@Composable
@Preview(widthDp = 540, showBackground = false)
private fun Preview() {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(key = "1") {
            Row(
                modifier = Modifier
                    .border(1.dp, Color.Black)
                    .height(224.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ListProductTile(
                    product = PreviewData.productUIModel1.copy(isAvailable = true),
                    callback = object : ProductListCallback {
                        override fun openProductDetails(identifier: String) {}
                        override fun openListsBottomSheet(sku: String) {}
                        override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}
                        override fun loadMoreProducts() {}
                        override fun scrollToTopCompleted() {}
                    },
                    productTileStyle = ProductTileStyle.TRANSPARENT_BACKGROUND
                )
            }
        }
        item(key = "2") {
            Row(
                modifier = Modifier
                    .border(1.dp, Color.Black)
                    .height(224.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ListProductTile(
                    product = PreviewData.productUIModel1.copy(isAvailable = false),
                    callback = object : ProductListCallback {
                        override fun openProductDetails(identifier: String) {}
                        override fun openListsBottomSheet(sku: String) {}
                        override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}
                        override fun loadMoreProducts() {}
                        override fun scrollToTopCompleted() {}
                    },
                    productTileStyle = ProductTileStyle.TRANSPARENT_BACKGROUND
                )
            }
        }
        item(key = "3") {
            Row(
                modifier = Modifier
                    .border(1.dp, Color.Black)
                    .height(224.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ListProductTile(
                    product = PreviewData.productUIModel1.copy(isAvailable = true),
                    callback = object : ProductListCallback {
                        override fun openProductDetails(identifier: String) {}
                        override fun openListsBottomSheet(sku: String) {}
                        override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}
                        override fun loadMoreProducts() {}
                        override fun scrollToTopCompleted() {}
                    },
                    productTileStyle = ProductTileStyle.WHITE_BACKGROUND
                )
            }
        }
        item(key = "4") {
            Row(
                modifier = Modifier
                    .border(1.dp, Color.Black)
                    .height(224.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                ListProductTile(
                    product = PreviewData.productUIModel1.copy(isAvailable = false),
                    callback = object : ProductListCallback {
                        override fun openProductDetails(identifier: String) {}
                        override fun openListsBottomSheet(sku: String) {}
                        override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {}
                        override fun loadMoreProducts() {}
                        override fun scrollToTopCompleted() {}
                    },
                    productTileStyle = ProductTileStyle.WHITE_BACKGROUND
                )
            }
        }
    }
}

/**
 * Centres the product image in a square 118dp box; a tap on the image is also passed through
 * openProductDetails with the model's availability.
 */
@Composable
private fun ProductImageContainer(
    modifier: Modifier,
    model: ProductUIModel,
    callback: ProductListCallback
) {
    val imageSize = 118.dp
    Box(
        modifier = modifier.size(imageSize),
        contentAlignment = Alignment.Center
    ) {
        ProductImage(
            model.image,
            "product's image",
            Modifier
                .clickableIf {
                    openProductDetails(model.isAvailable) { callback.openProductDetails(model.identifier.orEmpty()) }
                }
                .size(imageSize)
        )
    }
}

/**
 * Stacks the product name over its packaging quantity, each on a single line and ellipsised when
 * too long, with null values shown as empty text. The name uses the style's primary colour and the
 * packaging the secondary one.
 */
@Composable
private fun ProductNameAndPackaging(
    modifier: Modifier, model: ProductUIModel, style: ProductTileStyle
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = model.name ?: "",
            modifier = Modifier.wrapContentWidth(),
            color = style.primaryTextColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        Text(
            text = model.pkgQuantity ?: "",
            color = style.secondaryTextColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
    }
}

/**
 * Shows the final price per unit and, when present, the starting price struck through. The
 * per-step price is emitted outside the inner Row, so its position depends on the caller's layout.
 */
@Composable
private fun ProductPrices(
    modifier: Modifier, model: ProductUIModel, style: ProductTileStyle
) {
    Row(
        modifier = modifier
    ) {
        Text(
            text = model.finalPricePerUom ?: "",
            color = style.primaryTextColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        // The old price appears only when it is non-null and non-empty. For example, null or ""
        // leaves only the final price, while any other text adds a 4dp gap and a struck-through
        // text in the secondary colour.
        model.beginPricePerUom?.let { beginPrice ->
            if (beginPrice.isNotEmpty()) {
                HorizontalSpace(4)
                Text(
                    text = beginPrice,
                    color = style.secondaryTextColor,
                    textDecoration = TextDecoration.LineThrough,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                )
            }
        }
    }
    // Uses the smaller assistive text style; null shows as empty text.
    Text(
        text = model.pricePerStepToUom ?: "",
        color = style.primaryTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
    )
}

/**
 * Single gate for every open-details tap: it invokes the callback only when isProductAvailable is
 * true and the callback is not null, and otherwise does nothing.
 */
private fun openProductDetails(
    isProductAvailable: Boolean, callback: (() -> Unit)?
) {
    if (isProductAvailable) {
        callback?.invoke()
    }
}
