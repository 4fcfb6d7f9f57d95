/*
 * Draws one row of the order history list as a bordered, clickable card. The card shows a one-line
 * title, with price and info side by side under it, and a fixed repeat-order arrow icon on the
 * right. All colors and text styles come from FoundationsHolder.foundations, and taps on the whole
 * card go to the caller's onClick.
 */
package gr.valdato.wave_grocery.menu.tabs.history

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.RADButtonStyle
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import app.foundations.RadCorners
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.OrderHistoryUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import icons.IconResources
import iconset.RepeatOrderArrow
import selnovo.atoms.ImageSource

@Composable
fun OrderHistoryItem(order: OrderHistoryUIModel, onClick: () -> Unit) {
    // Elevation is zero, so the half-transparent primary-colored border alone outlines the card
    // against the background. Its corners reuse the primary button style's corner radius.
    Surface(
        modifier = Modifier.clickableIf(
            onClick = { onClick() }
        ),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        color = FoundationsHolder.foundations.layers.background.colorLong,
        border = BorderStroke(
            width = 1.dp,
            color = FoundationsHolder.foundations.layers.primary.colorLong.copy(alpha = 0.5f)
        ),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all the width the arrow leaves free, so a long title
            // is cut short instead of pushing the 24dp icon out of the row.
            Column(modifier = Modifier.weight(1f)) {
                // A null title renders as an empty line rather than failing, and text longer than
                // one line ends in an ellipsis.
                Text(
                    text = order.title.orEmpty(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                )
                4.VerticalSpace()
                // Price and info sit directly next to each other with no spacer, so any separator
                // must come from the info string itself, as the preview's leading dash shows.
                Row {
                    // Price sets only maxLines 1 and no overflow, so it is not ellipsized; the
                    // info text after it is the one that shows an ellipsis when space runs out.
                    Text(
                        text = order.price.orEmpty(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    )
                    Text(
                        text = order.info.orEmpty(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                    )
                }
            }
            8.VerticalSpace()
            WGImage(
                ImageSource(IconResources.Default.RepeatOrderArrow),
                null,
                modifier = Modifier.size(24.dp),
                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            )
        }
    }
}

@Preview
@Composable
private fun OrderHistoryItemPreview() {
    // Renders the card with sample order values and an empty click handler, for the design preview
    // only.
    OrderHistoryItem(
        order = OrderHistoryUIModel(
            identifier = "1",
            title = "Παραγγελία 12/03/2021",
            price = "12,00€",
            info = " - 3 προϊόντα - Αθηνών 12"
        )
    ) {}
}
