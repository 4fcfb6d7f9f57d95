/*
 * Draws one product line of an order as a fixed-height card, with a details row on top and an
 * action-button row beneath it. OrderProductViewV1 is the public entry point. It hands the same
 * OrderProductUIModel to both private composables and splits its three callbacks between them: the
 * details click goes to the details row, and the add and remove clicks go to the button row. The
 * isAvailable flag gates the details click and the add button, while hasRemoveButton decides
 * whether a remove button appears at all.
 */
package gr.valdato.wave_grocery.customViews.orderProductView

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.helpers.isEnabled
import gr.valdato.wave_grocery.search.ProductSticker
import com.valdato.selnovo.atoms.button.RADComposeButton
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.ButtonSize
import selnovo.atoms.ImageSource
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

@Composable
private fun OrderProductButtons(
    model: OrderProductUIModel,
    onButtonClick: () -> Unit,
    onRemoveFromCart: () -> Unit
) {
    // The row has the same 36dp height as each button, so buttons never overflow the row
    // vertically.
    val buttonModifier = Modifier
        .fillMaxWidth()
        .height(36.dp)
    Row(
        modifier = buttonModifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Arrangement.End packs the buttons to the right, so the optional remove button and its
        // 8dp gap sit to the left of the add button.
        if (model.hasRemoveButton) {
            // The width is clamped between 74dp and 92dp. A null removeButtonText passes null as
            // the button text, and the text is resolved against the current Android context.
            RADComposeButton(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(36.dp)
                    .widthIn(min = 74.dp, max = 92.dp),
                text = model.removeButtonText?.toString(LocalContext.current),
                type = ButtonType.Text,
                size = ButtonSize.Small,
                style = RADButtonStyle.dangerStyle,
                onClick = { onRemoveFromCart() },
            )

            HorizontalSpace(8)
        }
        // The add button is always shown. Its onClick checks isAvailable again, so onButtonClick
        // runs only while the product is available, whatever the modifier chain does.
        RADComposeButton(
            modifier = Modifier
                .wrapContentWidth()
                .height(36.dp)
                .widthIn(min = 74.dp, max = 92.dp)
                .isEnabled(model.isAvailable),
            text = model.addButtonText?.toString(LocalContext.current),
            type = ButtonType.Text,
            size = ButtonSize.Small,
            onClick = { if (model.isAvailable) onButtonClick() },
        )
    }
}

/**
 * Lays out a 52dp row: a square image, a weighted text column, and a price column sized to its
 * content.
 */
@Composable
private fun OrderProductDetails(
    model: OrderProductUIModel,
    onDetailsClick: () -> Unit
) {
    // Clicks are ignored while the product is unavailable
    val clickableModifier = Modifier
        .fillMaxWidth()
        .height(52.dp)
        .isEnabled(model.isAvailable)
        .clickableIf { if (model.isAvailable) onDetailsClick() }
    Row(
        modifier = clickableModifier,
    ) {
        // A null image becomes an empty source string. The loading view is an empty Box that fills
        // the 52dp slot, so the space stays blank while the image loads.
        WGImage(
            ImageSource(model.image ?: ""),
            "product image",
            Modifier.size(52.dp),
            loadingView = { _, _ -> Box(Modifier.fillMaxSize()) },
        )
        HorizontalSpace(8)
        // weight(1f) gives this column all the width the image and price column leave over. That
        // keeps price and quantity pinned to the right edge and lets long names ellipsize on a
        // single line.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // The sticker is drawn only when it is non-null, and it then sits above the name
            // within the same fixed row height.
            model.sticker?.let { ProductSticker(it) }
            Text(
                model.name ?: "",
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // When info is null, the shared localized "no comment" string is shown instead.
            Text(
                model.info
                    ?: getKmmString(MR.strings.orders_history_details_no_comment).toString(
                        LocalContext.current
                    ),
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        HorizontalSpace(8)
        // A null price or quantity renders as empty text rather than hiding the line.
        Column(horizontalAlignment = Alignment.End) {
            Text(
                model.price ?: "",
                style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            )
            Text(
                model.quantity ?: "",
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
            )
        }
    }
}

/**
 * Sample data for the IDE preview. Because hasRemoveButton is false, only the add button is drawn.
 */
@Preview
@Composable
fun OrderProductV1Preview() {
    val productModel = OrderProductUIModel(
        identifier = "1",
        image = "",
        name = "Καρότα",
        info = "σε φέτες",
        quantity = "500gr",
        price = "3.45$",
        sticker = StringDesc.Raw("Προσφορά 2+1"),
        removeButtonText = StringDesc.Raw("Remove"),
        addButtonText = StringDesc.Raw("Add"),
        listIconType = ListIconType.ADD_TO_LIST_ICON,
        isAvailable = true,
        hasRemoveButton = false,
        isSpecialOffer = false,
        isChoiceOffer = false
    )
    // All three callbacks are no-ops in the preview.
    OrderProductViewV1(productModel, {}, {}, {})
}

@Composable
fun OrderProductViewV1(
    orderProduct: OrderProductUIModel,
    onDetailsClick: () -> Unit,
    onButtonClick: () -> Unit,
    onRemoveFromCart: () -> Unit,
) {
    // The fixed 104dp height matches the content exactly: 8dp top padding, plus the 52dp details
    // row, plus the 36dp button row, plus 8dp bottom padding. With elevation 0, the card is
    // outlined only by its 1dp border in g300 at half alpha.
    Card(
        modifier = Modifier.height(104.dp),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        backgroundColor = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(
            1.dp,
            FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f)
        ),
        elevation = 0.dp,
    ) {
        // Details come first and buttons second, so the buttons always sit on the bottom edge of
        // the card.
        Column(Modifier.padding(8.dp)) {
            OrderProductDetails(orderProduct, onDetailsClick)
            OrderProductButtons(orderProduct, onButtonClick, onRemoveFromCart)
        }
    }
}
