/*
 * Renders one entry of a "what's new" sequence as a bottom-sheet card: a header with an optional
 * "current/total" counter and a close control, then an image, a title, a three-line description
 * and one action button. WhatsNewBottomSheetView wraps WhatsNewItemView in a Surface whose rounded
 * top corners, colour and elevation come from FoundationsHolder theme values, and passes its
 * arguments through unchanged. Neither function holds state, so the caller owns the position,
 * chooses the item and decides what the next and close callbacks do.
 */
package templates.whatsnew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.whatsnew.WhatsNewItemUiModel
import selnovo.atoms.RadImage

/**
 * Stacks the header, image, title, description and button top to bottom, centred horizontally,
 * with fixed spacers between them.
 */
@Composable
fun WhatsNewItemView(
    current: Int,
    total: Int,
    item: WhatsNewItemUiModel,
    showCounter: Boolean = true,
    closeIcon: @Composable () -> Unit,
    onNextClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header row places the counter at its start and pushes the close box to its end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showCounter) {
                HorizontalSpace(16)
                // Shows the numbers as given, so current 2 and total 5 render as "2/5", with no
                // range check.
                Text(
                    text = "$current/$total",
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(Color.White),
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                )
            }
            // This weighted empty Box takes all leftover width, so the close box stays at the
            // right edge even when the counter is hidden.
            Box(modifier = Modifier.weight(1f))
            // The fixed 32dp box gives the caller-supplied close icon a stable area and centres
            // it, and its click lambda forwards to onCloseClick.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clickableIf {
                        onCloseClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                closeIcon()
            }
        }
        RadImage.renderImage(
            source = item.image,
            contentDescription = "icon image",
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = item.title,
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 16.dp, end = 16.dp)
                .background(Color.White),
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Setting minLines and maxLines both to 3 reserves exactly three lines, so the sheet keeps
        // the same height across items whatever their description length, and longer text is cut
        // with an ellipsis.
        Text(
            text = item.description,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp)
                .background(Color.White),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            minLines = 3,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The label comes from the item, and the click only calls onNextClick, so whether it
            // advances or dismisses is decided by the caller.
            RADComposeButton(
                text = item.buttonText,
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = { onNextClick() }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}


@Composable
fun WhatsNewBottomSheetView(
    modifier: Modifier,
    current: Int,
    total: Int,
    item: WhatsNewItemUiModel,
    showCounter: Boolean = true,
    closeIcon: @Composable () -> Unit,
    onNextClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The caller's modifier is applied before fillMaxWidth and wrapContentHeight, and only the top
    // corners are rounded, so the sheet's bottom edge stays square.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(
            topStart = FoundationsHolder.foundations.layers.cornerRadius.dp,
            topEnd = FoundationsHolder.foundations.layers.cornerRadius.dp
        ),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
    ) {
        // The arguments are passed by position, and current and total are both Int while the two
        // callbacks share a type, so reordering WhatsNewItemView's parameters would swap them
        // without a compile error.
        WhatsNewItemView(
            current,
            total,
            item,
            showCounter,
            closeIcon,
            { onNextClick() },
            { onCloseClick() }
        )
    }
}
