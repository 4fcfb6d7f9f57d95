/*
 * Renders one product line of an order as a fixed-height card, with a details row on top and a row
 * of action buttons beneath. OrderProductViewV2 takes an OrderProductUIModel and four callbacks
 * and hands them to two private composables. It keeps no state of its own, so each recomposition
 * reads the model as given. The model's isAvailable flag gates the details click, the list icon
 * and the add button. The remove button, when shown, stays enabled regardless. A preview builds a
 * sample model so the card can be rendered in the IDE.
 */
package gr.valdato.wave_grocery.customViews.orderProductView

import app.foundations.FoundationsHolder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import androidx.compose.foundation.shape.RoundedCornerShape
import app.ui.extensions.HorizontalSpace as HorizontalSpacer
import app.ui.extensions.clickableIf
import selnovo.atoms.ImageSource
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.buttons.ListButton
import gr.valdato.wave_grocery.helpers.isEnabled
import gr.valdato.wave_grocery.search.ProductSticker

@Preview
@Composable
fun OrderProductPreview() {
    // Arguments are positional, so their order must match the OrderProductUIModel constructor
    // exactly; reordering its fields would silently shift these values.
    val model = OrderProductUIModel(
        "1",
        "",
        "Καρότα",
        "σε φέτες",
        "3.45$",
        "500gr",
        StringDesc.Raw("Προσφορά 2+1"),
        StringDesc.Raw("Remove"),
        StringDesc.Raw("Add"),
        ListIconType.ADD_TO_LIST_ICON,
        true,
        true,
        false,
        false
    )
    // All four callbacks are no-ops, so taps in the preview do nothing.
    OrderProductViewV2(model, {}, {}, {}, {})
}

@Composable
fun OrderProductViewV2(
    orderProduct: OrderProductUIModel,
    onDetailsClick: () -> Unit,
    onButtonClick: () -> Unit,
    onRemoveFromCart: () -> Unit,
    onListIconClick: () -> Unit
) {
    // The 104dp height is the sum of the parts: 8dp top padding, the 52dp details row, the 36dp
    // button row and 8dp bottom padding. Changing either child height means updating this value
    // too.
    Surface(
        modifier = Modifier
            .height(104.dp),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.background.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp),
        ) {
            // Details render above the buttons; each child receives only the callbacks it uses.
            OrderProductDetails(orderProduct, onDetailsClick)
            OrderProductButtons(orderProduct, onButtonClick, onRemoveFromCart,onListIconClick)
        }
    }
}

@Composable
private fun OrderProductDetails(
    model: OrderProductUIModel,
    onDetailsClick: () -> Unit
) {
    // The click lambda calls onDetailsClick only when the product is available, and isEnabled
    // receives the same flag.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .isEnabled(model.isAvailable)
            .clickableIf {
                if (model.isAvailable)
                    onDetailsClick()
            }
        ,
    ) {
        // The image is sized to the 52dp row height. A null image becomes an empty source, and the
        // error view draws nothing on failure.
        WGImage(
            imageSource = ImageSource(model.image ?: ""),
            contentDescription = "product image",
            modifier = Modifier.size(52.dp),
            errorView = { _, _ -> },
        )
        HorizontalSpacer(8)
        // weight(1f) gives the name and info column all width left after the image and the price
        // column, so long text is cut to one ellipsized line instead of pushing price off screen.
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // The sticker appears above the name only when the model has one.
            model.sticker?.let {
                ProductSticker(it)
            }
            Text(
                model.name ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
            // A null info falls back to a localized string resolved through the current Android
            // context.
            Text(
                model.info ?: getKmmString(MR.strings.orders_history_details_no_comment).toString(
                    LocalContext.current
                ),
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }
        HorizontalSpacer(8)
        // The price and quantity column takes only its natural width and aligns its texts to the
        // end.
        Column(
            horizontalAlignment = Alignment.End
        ) {
            Text(
                model.price ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
            Text(
                model.quantity ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }
    }
}

@Composable
private fun OrderProductButtons(
    model: OrderProductUIModel,
    onButtonClick: () -> Unit,
    onRemoveFromCart: () -> Unit,
    onListIconClick: () -> Unit
) {
    // SpaceBetween pushes the list icon group to the start and the text buttons to the end of the
    // 36dp row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
        ,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole area next to the image reacts to the list icon click, not only the icon
        Row(
            modifier = Modifier
                .padding(start = 52.dp)
                .clickableIf {
                    // Both this row and the ListButton below apply the same guard, so
                    // onListIconClick fires only for available products whose icon type is not
                    // NO_ICON.
                    if (model.isAvailable && model.listIconType != ListIconType.NO_ICON)
                        onListIconClick()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button is disabled for unavailable products and repeats the row's guard in its
            // own click handler.
            ListButton(
                modifier = Modifier,
                listIconType = model.listIconType,
                alignment = Alignment.Center,
                isEnabled = model.isAvailable,
                onClick = {
                    if (model.isAvailable && model.listIconType != ListIconType.NO_ICON)
                        onListIconClick()
                }
            )
        }
        Row(
            horizontalArrangement = Arrangement.End
        ) {
            // The remove button is not gated by availability, so an unavailable product can still
            // be removed. The 8dp spacer exists only when this button does, so the add button sits
            // flush at the end otherwise.
            if (model.hasRemoveButton) {
                RADComposeButton(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(36.dp)
                        .widthIn(min = 74.dp, max = 92.dp),
                    type = ButtonType.Text,
                    text = model.removeButtonText?.toString(LocalContext.current),
                    enabled = true,
                    onClick = {
                        onRemoveFromCart()
                    },
                    size = ButtonSize.Small
                )
                HorizontalSpacer(8)
            }
            // widthIn keeps the button between 74dp and 92dp whatever its label length. A null
            // addButtonText yields null text, and the click only forwards to onButtonClick for
            // available products.
            RADComposeButton(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(36.dp)
                    .widthIn(min = 74.dp, max = 92.dp)
                    .isEnabled(model.isAvailable),
                type = ButtonType.Text,
                text = model.addButtonText?.toString(
                    LocalContext.current
                ),
                onClick = {
                    if (model.isAvailable)
                        onButtonClick()
                },
                size = ButtonSize.Small
            )
        }
    }
}
