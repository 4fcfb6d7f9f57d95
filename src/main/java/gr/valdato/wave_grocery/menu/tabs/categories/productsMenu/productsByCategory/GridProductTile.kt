/*
 * Renders one product as a grid tile in Compose: a rounded, outlined surface holds a constraint
 * layout that stacks an image area, a package quantity line, a name and pricing block, and a cart
 * quantity button. Taps on the image or the details open product details through
 * ProductListCallback, but only when the product is available. The button sends quantity changes
 * through the same callback, and the list icon opens the lists bottom sheet. Colours and corner
 * radii come from ProductTileStyle, and text styles come from FoundationsHolder.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.kmmsharedmodule.utils.getProductPlaceHolderUrl
import gr.valdato.wave_grocery.customViews.buttons.ListButton
import gr.valdato.wave_grocery.customViews.buttons.ProductButton
import gr.valdato.wave_grocery.helpers.isEnabled
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * Gap passed to HorizontalSpace between the rows of the details column. The gap between name and
 * pricing uses two less, so it is 2.
 */
private const val DEFAULT_VERTICAL_SPACE = 4
/**
 * Negative margin on the link from the package quantity text's bottom to the details block's top.
 */
private const val PACKAGE_QUANTITY_TOP_PADDING = -4

/**
 * Builds the whole tile. It holds no state, so every interaction goes out through callback, and
 * availability is read from product on each recomposition.
 */
@Composable
fun GridProductTile(
    product: ProductUIModel,
    callback: ProductListCallback,
    productTileStyle: ProductTileStyle
) {
    // All four corners use the same tileCorners radius. The border is a 1dp grey layer colour at
    // half alpha, and zero elevation gives an outlined tile with no shadow.
    Surface(
        shape = RoundedCornerShape(
            productTileStyle.tileCorners,
            productTileStyle.tileCorners,
            productTileStyle.tileCorners,
            productTileStyle.tileCorners
        ),
        color = productTileStyle.bgColor,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)),
        elevation = 0.dp
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(min = 168.dp, max = 180.dp)
                .height(240.dp)
                .isEnabled(isEnabled = product.isAvailable) // To disable in case it is not available
        ) {
            // The details block is linked between topContainer's bottom and button's top, and
            // button is linked from details' bottom to the parent's bottom. The vertical positions
            // of these two depend on each other.
            val (topContainer, pkgQuantity, details, button) = createRefs()

            ProductTopContainer(
                modifier = Modifier.constrainAs(topContainer) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }, product, callback
            )
            // A null pkgQuantity shows empty text. The 8dp start margin matches the horizontal
            // padding of the name and pricing rows, so these left edges line up.
            Text(
                text = product.pkgQuantity.orEmpty(),
                color = productTileStyle.secondaryTextColor,
                modifier = Modifier.constrainAs(pkgQuantity) {
                    start.linkTo(parent.start, 8.dp)
                    bottom.linkTo(details.top, PACKAGE_QUANTITY_TOP_PADDING.dp)
                },
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )

            // The click is always attached, but the handler itself checks isAvailable, so tapping
            // an unavailable product does nothing. A null identifier is sent as an empty string.
            ProductDetails(
                modifier = Modifier
                    .constrainAs(details) {
                        top.linkTo(topContainer.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(button.top)
                    }
                    .clickableIf {
                        if (product.isAvailable)
                            callback.openProductDetails(product.identifier.orEmpty())
                    }, product,
                primaryColor = productTileStyle.primaryTextColor,
                secondaryColor = productTileStyle.secondaryTextColor
            )
            // Identifier and quantity from the button are passed to the callback unchanged.
            // cornerRadius uses productTileStyle.corners, not the tile's tileCorners.
            ProductButton(
                modifier = Modifier.constrainAs(button) {
                    top.linkTo(details.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                product,
                cornerRadius = productTileStyle.corners
            ) { identifier, q ->
                callback.changeCartQuantityOfProduct(identifier, q)
            }
        }
    }
}

/**
 * The fixed 82dp height equals its rows: 4 gap + 38 name + 2 gap + 34 pricing + 4 gap = 82.
 * Changing any row height or gap means changing this value too.
 */
@Composable
private fun ProductDetails(
    modifier: Modifier,
    model: ProductUIModel,
    primaryColor: Color,
    secondaryColor: Color
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(82.dp)
    ) {
        HorizontalSpace(DEFAULT_VERTICAL_SPACE)
        ProductName(model.name, primaryColor)
        HorizontalSpace(DEFAULT_VERTICAL_SPACE - 2)
        ProductPricing(model, primaryColor = primaryColor, secondaryColor = secondaryColor)
        HorizontalSpace(DEFAULT_VERTICAL_SPACE)
    }
}

/**
 * The placeholder is a second request built from a URL derived from url. When url is null, both
 * the real model and the placeholder data are null. FillWidth scales the image to the given width,
 * centred in the modifier's bounds.
 */
@Composable
fun ProductImage(url: String?, contentDescription: String?, modifier: Modifier) {
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        // Placeholder image is loaded from the product's placeholder URL while the real image loads
        placeholder = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(url?.getProductPlaceHolderUrl())
                .crossfade(true)
                .build()
        ),
        alignment = Alignment.Center,
        contentScale = ContentScale.FillWidth
    )
}

/**
 * The row is 38dp high and the text wraps to at most two lines before ellipsizing. A null name
 * renders as blank text in the same space.
 */
@Composable
private fun ProductName(name: String?, color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name.orEmpty(),
            color = color,
            modifier = Modifier.wrapContentWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle())
    }
}

/**
 * The left column stacks the final price and, when present, a struck-through starting price,
 * aligned to the bottom. SpaceBetween pushes pricePerStepToUom to the far end of the 34dp row.
 */
@Composable
private fun ProductPricing(model: ProductUIModel, primaryColor: Color, secondaryColor: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Bottom) {
            Text(
                text = model.finalPricePerUom.orEmpty(),
                color = primaryColor,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            // If beginPricePerUom is null or empty, both the 2dp gap and the struck-through text
            // are skipped, so only the final price shows.
            model.beginPricePerUom?.let {
                if (it.isNotEmpty()) {
                    HorizontalSpace(2)
                    Text(
                        text = it,
                        color = secondaryColor,
                        textDecoration = TextDecoration.LineThrough,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                    )
                }
            }
        }
        // A null pricePerStepToUom shows empty text. It still takes the trailing slot in the row.
        Text(
            text = model.pricePerStepToUom.orEmpty(),
            color = primaryColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
        )
    }
}

/**
 * The area is a 118dp-high constraint layout. The image is centred, the sticker label is pinned
 * top-start, and the list button is pinned top-end, both at zIndex 2 so they draw over the image.
 */
@Composable
fun ProductTopContainer(modifier: Modifier, product: ProductUIModel, callback: ProductListCallback) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(118.dp)
    ) {
        val (offer, image, icon) = createRefs()

        ProductImage(
            url = product.image,
            contentDescription = "product's image",
            modifier = Modifier
                .clickableIf {
                    // Same availability guard as the details click in GridProductTile, so both tap
                    // targets behave alike.
                    if (product.isAvailable)
                        callback.openProductDetails(product.identifier.orEmpty())
                }
                .height(118.dp)
                .constrainAs(image) {
                    centerTo(parent)
                }
        )

        // No sticker means no label and no offer ref is used. The label text is formatted with the
        // current context.
        product.sticker?.let { stickerUIModel ->
            OfferLabelView(
                offerLabel = stickerUIModel.toString(LocalContext.current),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .zIndex(2f)
                    .constrainAs(offer) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        }

        // The list button needs both an icon type other than NO_ICON and an available product. An
        // unavailable product never shows it, whatever its icon type.
        if (product.listIconType != ListIconType.NO_ICON && product.isAvailable) {
            ListButton(
                modifier = Modifier
                    .zIndex(2f)
                    .constrainAs(icon) {
                        top.linkTo(parent.top, 10.dp)
                        end.linkTo(parent.end, 10.dp)
                    },
                listIconType = product.listIconType,
                onClick = {
                    callback.openListsBottomSheet(product.identifier.orEmpty())
                }
            )
        }
    }
}
