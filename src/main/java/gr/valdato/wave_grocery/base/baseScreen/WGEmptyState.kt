/*
 * Draws a full-screen empty-state page, with an image, a title and an optional message centered in
 * the upper space and up to two buttons pinned at the bottom. The Buttons helper renders only the
 * labels that are non-empty and forwards taps to the optional IWGEmptyState, so a caller that
 * passes no state gets buttons that do nothing when tapped.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.ui.extensions.VerticalSpace

@Composable
fun WGEmptyState(
    image: ImageSource,
    title: String,
    message: String? = null,
    primaryButtonText: String? = null,
    secondaryButtonText: String? = null,
    state: IWGEmptyState? = null
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FoundationsHolder.foundations.layers.background.colorLong)
    ) {
        // weight(1f) lets this column take all the height the bottom buttons leave free, which
        // keeps the content centered in that space and the buttons at the screen's bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WGImage(
                imageSource = image,
                contentDescription = "empty state",
                modifier = Modifier
                    .size(120.dp)
            )
            (16).VerticalSpace()
            Text(
                text = title,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                textAlign = TextAlign.Center
            )
            // Null and empty messages are both skipped along with their spacer, so the title then
            // sits alone under the image.
            if (!message.isNullOrEmpty()) {
                (16).VerticalSpace()
                Text(
                    text = message,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                    textAlign = TextAlign.Center
                )
            }
        }
        // The button block, with its 24dp bottom gap, appears only when at least one label has
        // text; with both null or empty, the centered content fills the whole screen.
        if (!primaryButtonText.isNullOrEmpty() || !secondaryButtonText.isNullOrEmpty()) {
            Buttons(primaryButtonText, secondaryButtonText, state)
        }
    }
}

@Composable
private fun Buttons(primaryButton: String?, secondaryButton: String?, state: IWGEmptyState?) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        if (!primaryButton.isNullOrEmpty()) {
            RADComposeButton(
                text = primaryButton,
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = { state?.onPrimaryButtonClick() }
            )
        }
        // The 16dp spacer comes before the secondary button even when no primary button is drawn,
        // so a lone secondary button starts 16dp below the content above it.
        if (!secondaryButton.isNullOrEmpty()){
            (16).VerticalSpace()
            RADComposeButton(
                text = secondaryButton,
                type = ButtonType.Secondary,
                size = ButtonSize.Big,
                onClick = { state?.onSecondaryButtonClick() }
            )
        }
        (24).VerticalSpace()
    }
}

@Preview
@Composable
private fun WGEmptyStatePreview() {
    // Positional arguments map to image, title, message, primary text and secondary text in that
    // order, and the state is left null.
    WGEmptyState(
        ImageSource(R.drawable.cart),
        "No content found!",
        "Please create an account or login to an existing one to see the content of this screen",
        "Log in",
        "Sign up"
    )
}
