/*
 * Draws the reset-password success screen with Compose from a nullable state and a nullable
 * intents handler. ResetPasswordSuccessScreen puts a toolbar and the scrollable content inside
 * BaseScreen, and both share one ScrollState. ScreenContent stacks an image, a headline, a
 * two-part info text and a continue button, spaced vertically. Every state field falls back to an
 * empty string when state is null. A click on the button reaches onContinueClicked only when
 * intents is present. A preview renders the screen with fixed texts and no intents.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.success

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success.KmmResetPasswordSuccessIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success.KmmResetPasswordSuccessState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.MultipleStyledText
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar

import app.foundations.FoundationsHolder

import com.valdato.selnovo.atoms.button.RADComposeButton

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

import selnovo.atoms.ImageSource

import app.ui.extensions.VerticalSpace

/**
 * The activity's setContent calls this entry point; with a null state the toolbar title is passed
 * as null while the body shows empty strings.
 */
@Composable
fun ResetPasswordSuccessScreen(
    state: KmmResetPasswordSuccessState?,
    intents: KmmResetPasswordSuccessIntents?,
) {
    // Remembered across recompositions and handed both to ScreenScrollableState and to
    // ScreenContent's verticalScroll, so BaseScreen sees the same scroll position the column
    // actually scrolls by.
    val scroll = rememberScrollState()
    BaseScreen(
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
            )
        },
        scrollableState = ScreenScrollableState(scroll),
        screenContent = {
            ScreenContent(
                state = state,
                intents = intents,
                scroll = scroll,
            )
        },
    )
}

@Composable
private fun ScreenContent(
    state: KmmResetPasswordSuccessState?,
    intents: KmmResetPasswordSuccessIntents?,
    scroll: ScrollState,
) {
    // The horizontal 16.dp padding is applied before verticalScroll, so the side margins stay
    // fixed while the children scroll inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(scroll),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {

        // The gaps are 24 before the image and 32 between each of the following blocks.
        24.VerticalSpace()

        // image
        WGImage(
            imageSource = ImageSource(state?.imageURL ?: ""),
            contentDescription = null,
            modifier = Modifier.height(236.dp)
        )

        32.VerticalSpace()

        // message
        Text(
            text = state?.message ?: "",
            textAlign = TextAlign.Center,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
        )

        // Texts, styles and colors each hold two entries in the same order: info in the regular
        // style, then the bold part prefixed by a space. For example, info "A" and infoBoldPart
        // "B" give the texts "A" and " B". With a null state the first entry is empty and the
        // second is a single space.
        32.VerticalSpace()

        // info
        MultipleStyledText(
            texts = arrayListOf(
                state?.info ?: "",
                " ${state?.infoBoldPart ?: ""}"
            ),
            styles = arrayListOf(
                FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
            ),
            colors = arrayListOf(
                FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
        )

        // The button is always enabled; when intents is null, as in the preview, a click does
        // nothing.
        32.VerticalSpace()

        // continue button
        RADComposeButton(
            text = state?.button ?: "",
            onClick = { intents?.onContinueClicked() },
            enabled = true,
            type = ButtonType.Primary,
            size = ButtonSize.Big,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Passes six positional strings to the state constructor and null intents, so the layout can
    // be inspected without a view model.
    ResetPasswordSuccessScreen(
        state = KmmResetPasswordSuccessState(
            "\u0394\u03b7\u03bc\u03b9\u03bf\u03c5\u03c1\u03b3\u03af\u03b1 \u039d\u03ad\u03bf\u03c5 \u039a\u03c9\u03b4\u03b9\u03ba\u03bf\u03cd",
            "https://img.lucentcms.com/00000000-0000-0000-0000-000000000000/success-648729a48acb6.png",
            "\u039f \u039a\u03c9\u03b4\u03b9\u03ba\u03cc\u03c2 \u03c3\u03bf\u03c5 \u03ad\u03c7\u03b5\u03b9 \u03b1\u03bb\u03bb\u03ac\u03be\u03b5\u03b9 \u03bc\u03b5 \u03b5\u03c0\u03b9\u03c4\u03c5\u03c7\u03af\u03b1!",
            "\u039c\u03c0\u03bf\u03c1\u03b5\u03af\u03c2 \u03bd\u03b1 \u03b4\u03b9\u03b1\u03c7\u03b5\u03b9\u03c1\u03b9\u03c3\u03c4\u03b5\u03af\u03c2 \u03c4\u03bf\u03bd \u03ba\u03c9\u03b4\u03b9\u03ba\u03cc \u03c0\u03c1\u03cc\u03c3\u03b2\u03b1\u03c3\u03b7\u03c2 \u03c4\u03bf\u03c5 \u03bb\u03bf\u03b3\u03b1\u03c1\u03b9\u03b1\u03c3\u03bc\u03bf\u03cd \u03c3\u03bf\u03c5 \u03b1\u03c0\u03cc \u03c4\u03bf \u03c0\u03c1\u03bf\u03c6\u03af\u03bb \u03c3\u03bf\u03c5 \u03c3\u03c4\u03b7\u03bd \u03b5\u03bd\u03cc\u03c4\u03b7\u03c4\u03b1",
            "\u03a4\u03b1 \u03c3\u03c4\u03bf\u03b9\u03c7\u03b5\u03af\u03b1 \u03bc\u03bf\u03c5",
            "\u03a3\u03c5\u03bd\u03ad\u03c7\u03b5\u03b9\u03b1"
        ),
        intents = null
    )
}
