/*
 * Renders the screen for linking a loyalty card from a nullable shared-module state and sends user
 * actions to a nullable intents object. Every shown value is read through safe calls, so a null
 * state still lays out the full screen with blank texts, no image and a disabled button. Data
 * flows one way: the state fills the widgets, and back taps, card-number edits, save taps and info
 * taps go to the matching intents methods. Apart from the scroll position, the composable keeps no
 * state of its own.
 */
package gr.valdato.wave_grocery.onboarding.completeProfile.connectLoyaltyCard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.MultipleStyledText
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField

import app.inputfield.RADInputFieldCompose

import com.valdato.selnovo.atoms.button.RADComposeButton

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import selnovo.atoms.ImageSource

import app.foundations.FoundationsHolder

/**
 * Both parameters may be null. A null intents makes every callback do nothing, so the screen can
 * be shown before its logic is attached.
 */
@Composable
fun ConnectLoyaltyCardScreen(state: KmmConnectLoyaltyCardState?, intents: KmmConnectLoyaltyCardIntents?) {

    // The same ScrollState goes to BaseScreen and to the Column's verticalScroll, so both see one
    // scroll position. Two separate instances would let them drift apart.
    val scrollState = rememberScrollState()

    BaseScreen(
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = { intents?.onCloseScreen() }
            )
        },
        scrollableState = ScreenScrollableState(
            scrollState
        ),
        screenContent = {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(
                        horizontal = 16.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                VerticalSpace(height = 24)

                // Fixed-height card, 216dp tall, with a 1dp border. Its corner radius, colours and
                // elevation come from the shared foundations theme.
                Surface(
                    modifier = Modifier.fillMaxWidth()
                        .widthIn(max = 340.dp)
                        .height(216.dp),
                    shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
                    color = FoundationsHolder.foundations.layers.surface.colorLong,
                    border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
                    elevation = FoundationsHolder.foundations.layers.mElevation.dp,
                ) {

                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // imageSource is null whenever imageResource is null. The drawable is
                        // tinted with the high-emphasis on-surface colour, so its own colours are
                        // replaced.
                        WGImage(
                            imageSource = state?.imageResource?.let { ImageSource(it.drawableResId) },
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth()
                                .height(124.dp)
                                .padding(horizontal = 22.dp),
                            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                        )
                    }
                }

                VerticalSpace(height = 32)

                // A missing header shows as an empty string rather than leaving out the Text. This
                // keeps the 32dp spacing around it steady.
                Text(
                    text = state?.header ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                )

                VerticalSpace(height = 32)

                // The field shows state.cardId and reports each edit through onCardIdChanged. New
                // text only appears once the state comes back with the updated cardId. Input is
                // capped at 100 characters on a single line, and the keyboard offers a Done
                // action. Any error text comes straight from cardIdError.
                RADInputFieldCompose(
                    value = state?.cardId,
                    label = getString(MR.strings.connect_loyalty_card_field_label),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    resetValue = state?.cardId.hasToResetInputField(),
                    errorText = state?.cardIdError,
                    maxLength = 100,
                    maxLines = 1,
                    onValueChange = {
                        intents?.onCardIdChanged(it)
                    }
                )

                VerticalSpace(height = 32)

                // enabled is true only when isButtonEnabled is exactly true. A null state or a
                // null flag both leave the button disabled.
                RADComposeButton(
                    text = state?.button ?: "",
                    enabled = state?.isButtonEnabled == true,
                    type = ButtonType.Primary,
                    size = ButtonSize.Big,
                    onClick = { intents?.onSaveButtonClicked() }
                )

                VerticalSpace(height = 32)

                // With no contactTarget the second segment below is just a single space after the
                // info text.
                val contactPhone = state?.contactTarget ?: ""

                // The texts, styles and colors lists each hold two entries, one per segment. The
                // info text uses the low-emphasis colour and the contact value uses the primary
                // colour. Both segments use the bold body style.
                MultipleStyledText(
                    texts = arrayListOf(
                        state?.info ?: "",
                        " $contactPhone",
                    ),
                    textAlign = TextAlign.Center,
                    styles = arrayListOf(
                        FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                        FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                    ),
                    colors = arrayListOf(
                        FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                        FoundationsHolder.foundations.layers.primary.colorLong,
                    ),
                    modifier = Modifier.fillMaxWidth()
                        .clickableIf {
                            // The whole text block, not only the contact segment, triggers
                            // onInfoClicked when it is tapped.
                            intents?.onInfoClicked()
                        }
                )

                // Bottom spacing of 24dp matches the top spacer, so the last item is not flush
                // with the end of the scroll area.
                VerticalSpace(height = 24)
            }
        }
    )
}
