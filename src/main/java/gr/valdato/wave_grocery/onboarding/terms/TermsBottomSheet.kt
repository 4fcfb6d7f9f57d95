/*
 * Shows a terms-acceptance bottom sheet with a close icon, the app icon, a title, a description
 * followed by a terms link, and an accept button. Every tap is forwarded to the nullable
 * KmmOnboardingIntents, so with null intents the sheet displays but reacts to nothing. The
 * description, link text and button label come from AppPrefs.remoteConfig, and the title comes
 * from the shared MR string resources. Colors and text styles come from FoundationsHolder.
 */
package gr.valdato.wave_grocery.onboarding.terms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnboardingIntents
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.MultipleStyledText

@Composable
fun TermsBottomSheet(intents: KmmOnboardingIntents?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color.Transparent),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A full-width row with end arrangement pushes the close icon to the trailing edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                bitmap = ImageBitmap.imageResource(R.drawable.bottomsheet_close),
                contentDescription = "close what's new",
                modifier = Modifier.clickableIf(onClick = {
                    intents?.onBottomSheetClose()
                })
            )
        }

        Image(
            bitmap = ImageBitmap.imageResource(R.mipmap.ic_launcher),
            contentDescription = "app icon"
        )

        VerticalSpace(12)

        Text(
            text = getString(MR.strings.terms),
            modifier = Modifier.wrapContentWidth()
                .padding(horizontal = 16.dp)
                .background(Color.Transparent),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
        )

        VerticalSpace(24)

        // The whole text block is clickable and opens the full terms, not just the link segment.
        MultipleStyledText(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp).clickableIf(onClick = {
                    intents?.fullTermsLinkClicked()
                }),
            textAlign = TextAlign.Center,
            texts = arrayListOf(
                "${AppPrefs.remoteConfig?.termsDesc ?: ""} ", AppPrefs.remoteConfig?.termsLink
                    ?: ""
            ),
            styles = arrayListOf(
                FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            ),
            colors = arrayListOf(
                FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                FoundationsHolder.foundations.layers.primary.colorLong
            )
        )

        VerticalSpace(32)

        // A centered row holds the single accept button.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            RADComposeButton(
                text = AppPrefs.remoteConfig?.termsButton,
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = {
                    intents?.acceptTermsButtonClicked()
                })
        }

        // Bottom spacing below the button closes the column.
        VerticalSpace(24)
    }
}
