package gr.valdato.wave_grocery.onboarding.terms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.g
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.w
import androidx.compose.foundation.layout.y
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import buttonstyle.ButtonSize
import buttonstyle.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import composeutils.VerticalSpace
import composeutils.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnboardingIntents
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.MultipleStyledText

/**
 * Terms sheet with a close icon, a terms link and an accept button. All callbacks go through
 * nullable intents, so every tap is ignored when intents is null.
 */
@Composable
fun TermsBottomSheet(intents: KmmOnboardingIntents?) {
    Column(
        modifier = Modifier
            .g()
            .w()
            .background(Color.f),
        horizontalAlignment = Alignment.f
    ) {
        Row(
            modifier = Modifier.g().padding(8.dp),
            horizontalArrangement = Arrangement.c,
            verticalAlignment = Alignment.h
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
            modifier = Modifier.y()
                .padding(horizontal = 16.dp)
                .background(Color.f),
            color = FoundationsHolder.foundations.backgroundV1.content,
            textAlign = TextAlign.a,
            style = FoundationsHolder.foundations.typeV1.HeadlineMedium.bold
        )

        VerticalSpace(24)

        // The click handler sits on the whole text, so tapping the description opens the full
        // terms as well as tapping the link. Entries in format, concatenationFormat and colors
        // match by index: the description plus a trailing space uses the content colour, and the
        // link uses the primary colour. Missing remote config gives empty strings for both.
        MultipleStyledText(
            modifier = Modifier.g()
                .padding(horizontal = 16.dp).clickableIf(onClick = {
                    intents?.fullTermsLinkClicked()
                }),
            textAlign = TextAlign.a,
            format = arrayListOf(
                "${AppPrefs.remoteConfig?.termsDesc ?: ""} ", AppPrefs.remoteConfig?.termsLink
                    ?: ""
            ),
            concatenationFormat = arrayListOf(
                FoundationsHolder.foundations.typeV1.TitleMedium.bold,
                FoundationsHolder.foundations.typeV1.TitleMedium.bold
            ),
            colors = arrayListOf(
                FoundationsHolder.foundations.backgroundV1.content,
                FoundationsHolder.foundations.primaryV1.content
            )
        )

        VerticalSpace(32)

        Row(
            modifier = Modifier.g()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.b,
            verticalAlignment = Alignment.h
        ) {

            // The label comes from remote config and is null when that config is absent.
            RADComposeButton(
                label = AppPrefs.remoteConfig?.termsButton,
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = {
                    intents?.acceptTermsButtonClicked()
                })
        }

        VerticalSpace(24)
    }
}
