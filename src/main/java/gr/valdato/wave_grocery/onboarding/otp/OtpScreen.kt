/*
 * Builds the OTP entry screen from a shared KmmOtpState and forwards user actions to
 * KmmOtpIntents. OtpScreen owns a minutes-left string fed by ExpirationTimer, which runs an
 * ExpirationCountDownTimer for the session and passes each MM:SS value up for the expired-session
 * bottom sheet's title. OtpTextView keeps the typed code locally and reports each change.
 * ResendOtpButton runs a ResendCountDownTimer and swaps between a disabled countdown label and a
 * clickable resend link. The one-shot flags resetOtp and restartResendTimer are acted on during
 * composition and acknowledged back through intents.
 */
package gr.valdato.wave_grocery.onboarding.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpState
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.isEnabled
import selnovo.atoms.ImageSource
import app.otpview.OtpConsentType
import app.otpview.OtpViewStyle
import app.otpview.RADOtpView

/**
 * Runs only while the state carries minutesLeftForSessionExpiration. If that value becomes null,
 * the block leaves composition and onDispose cancels the timer.
 */
@Composable
private fun ExpirationTimer(
    state: KmmOtpState?,
    intents: KmmOtpIntents?,
    onMinutesLeftChanged: (String) -> Unit
) {
    state?.minutesLeftForSessionExpiration?.toDouble()?.let { minutesLeft ->
        // Remember the last known value of minutes left
        val minutesLeftString = remember { mutableStateOf("") }

        // Keyed on Unit, so the timer is built once when this block enters composition. Later
        // changes to minutesLeft do not restart it while it stays composed.
        DisposableEffect(Unit) {
            // Minutes become milliseconds, so 5.0 gives 300000 ms and 1.5 gives 90000 ms.
            val timer = ExpirationCountDownTimer(
                (minutesLeft * 60 * 1000).toLong(),
                intents,
                minutesLeftString
            )
            timer.start()

            onDispose {
                // Cancelling stops further ticks, so no sessionWillExpire or sessionExpired call
                // arrives after this block is disposed.
                timer.cancel()
            }

        }

        // Relaunches whenever a tick writes a new MM:SS string, so the value is copied to the
        // caller once per change rather than on every recomposition.
        LaunchedEffect(minutesLeftString.value) {
            // Propagate the value up
            onMinutesLeftChanged(minutesLeftString.value)
        }
    }
}

/**
 * Content of the sheet shown when the state sets showSessionExpiredBottomSheet. Both the close
 * icon and the button only report bottomSheetClosed, which leaves hiding the sheet to the state.
 */
@Composable
private fun ExpiredSessionBottomSheet(minutesLeft: String, state: KmmOtpState?, intents: KmmOtpIntents?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                bitmap = ImageBitmap.imageResource(R.drawable.bottomsheet_close),
                contentDescription = "close what's new",
                modifier = Modifier.clickableIf {
                    intents?.bottomSheetClosed()
                }
            )
        }

        // Icon
        WGImage(
            imageSource = ImageSource(Icons.Filled.Timer),
            contentDescription = "timer icon",
            modifier = Modifier.size(40.dp),
            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
        )

        // Below this spacer, the title joins sessionExpiredBottomSheetTitle with the MM:SS passed
        // in plus an apostrophe, so 01:45 ends in 01:45'.
        12.VerticalSpace()

        // Title
        Text(
            text = "${state?.sessionExpiredBottomSheetTitle} $minutesLeft'",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        24.VerticalSpace()

        // Message
        Text(
            text = state?.sessionExpiredBottomSheetMessage ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
        )

        32.VerticalSpace()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button triggers the same intent as the close icon in the header.
            RADComposeButton(
                text = state?.sessionExpiredBottomSheetButton ?: "",
                type = ButtonType.Primary,
                size = ButtonSize.Big
            ) {
                intents?.bottomSheetClosed()
            }
        }

        24.VerticalSpace()
    }
}

/**
 * Screen where the user enters the OTP.
 */
@Composable
fun OtpScreen(
    state: KmmOtpState?,
    intents: KmmOtpIntents?
) {
    // The same scroll state drives the Column's verticalScroll and BaseScreen's
    // ScreenScrollableState, so both see one scroll position.
    val scrollState = rememberScrollState()

    // Holds the latest MM:SS from ExpirationTimer for the bottom sheet title. It stays empty until
    // the first tick is propagated.
    val minutesLeftString = remember { mutableStateOf("") }

    // Composed outside BaseScreen, so the session timer runs for as long as OtpScreen is composed,
    // whether or not the sheet is shown.
    ExpirationTimer(
        state = state,
        intents = intents,
    ) { minutesLeft ->
        minutesLeftString.value = minutesLeft
    }

    // Snackbar and sheet visibility come only from state flags, and a null state means hidden.
    // Their close callbacks just notify intents.
    BaseScreen(
        snackBarData = SnackBarData(
            show = state?.showResendOtpSuccessSnackBar ?: false,
            message = state?.snackBarMessage ?: "",
            onClose = { intents?.snackBarClosed() }
        ),
        bottomSheetData = BottomSheetData(
            show = state?.showSessionExpiredBottomSheet ?: false,
            onClose = { intents?.bottomSheetClosed() },
            content = {
                ExpiredSessionBottomSheet(
                    minutesLeft = minutesLeftString.value,
                    state = state,
                    intents = intents
                )
            }
        ),
        // Toolbar with a close button and an optional timer icon
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = { intents?.onCloseScreen() },
                showTimer = state?.showTimerIconInToolbar ?: false,
                onTimerClick = { intents?.toolbarTimerClicked() }
            )
        },
        scrollableState = ScreenScrollableState(scrollState)
    ) {
        // Screen content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) { // handle scrolling

            24.VerticalSpace()

            // Image
            state?.imageResource?.let { image ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // Drawn only when the state has an imageResource. The spacer after it sits
                    // inside the same let, so no extra gap appears when there is no image.
                    WGImage(
                        imageSource = ImageSource(image.drawableResId),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .widthIn(max = 172.dp)
                            .height(144.dp),
                    )
                }

                24.VerticalSpace()
            }

            // Header
            Text(
                text = state?.header ?: "",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
            )

            16.VerticalSpace()

            // Description
            Text(
                text = state?.target ?: "",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )

            8.VerticalSpace()

            // OtpTextView owns the typed code and clears it when the state asks for a reset.
            OtpTextView(state = state, intents = intents)

            16.VerticalSpace()

            // Continue button
            RADComposeButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                enabled = state?.isButtonEnabled == true,
                text = state?.button ?: "",
                type = ButtonType.Primary,
                size = ButtonSize.Big
            ) {
                // The button is enabled only when isButtonEnabled is exactly true, so a null state
                // keeps it disabled.
                intents?.onButtonClicked()
            }

            24.VerticalSpace()

            // Timer
            ResendOtpButton(
                state = state,
                intents = intents
            )

            24.VerticalSpace()
        }
    }
}

@Composable
private fun OtpTextView(state: KmmOtpState?, intents: KmmOtpIntents?) {
    // Attached to RADOtpView below and used by the closing effect to focus the field on entry.
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current

    // The shown text lives here rather than in the state, and the state learns of it only through
    // otpChanged.
    var otpText by remember { mutableStateOf("") }

    state?.run {
        // Read during composition, so the text is cleared and onOtpResend is called on every
        // recomposition while resetOtp is still true.
        if (resetOtp) {
            otpText = ""
            intents?.onOtpResend()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Uses a number keyboard with a Done action. The autofill consent type is recomputed by
        // getProperAutofillOtp on each composition pass.
        RADOtpView(
            modifier = Modifier
                .widthIn(max = 360.dp)
                .focusRequester(focusRequester),
            style = OtpViewStyle.default(),
            text = otpText,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            onOtpTextChange = { otp ->
                otpText = otp
                intents?.otpChanged(otp)
            },
            onDone = {
                keyboard?.hide()
                if (state?.isButtonEnabled == true) {
                    // Done hides the keyboard and submits only under the same isButtonEnabled
                    // check as the Continue button, so Done never bypasses that check.
                    intents?.onButtonClicked()
                }
            },
            errorMessage = state?.otpError,
            consentType = getProperAutofillOtp(LocalContext.current)
        )
    }

    // Effects run after the composition is applied, so the focusRequester modifier is already
    // attached when requestFocus is called. Keyed on Unit, this runs once on entry.
    DisposableEffect(Unit) {
        keyboard?.show()
        focusRequester.requestFocus()

        onDispose {
            // Hides the keyboard again when the field leaves composition.
            keyboard?.hide()
        }
    }
}

/**
 * Shows either a countdown label or a resend link, depending on whether timeLeft has reached zero.
 */
@Composable
fun ResendOtpButton(state: KmmOtpState?, intents: KmmOtpIntents?) {
    // Seconds until resend is allowed, seeded once from resendAllowedInSeconds; null gives 0 and
    // shows the link at once. remember ignores later state values unless restartResendTimer is
    // set.
    val timeLeft = remember { mutableStateOf(state?.resendAllowedInSeconds?.toLong() ?: 0L) }
    // Remember the last known value of minutes left
    val minutesLeftString = remember { mutableStateOf("") }

    state?.run {
        // Reloads the cooldown from the state and acknowledges it with resendTimerRestarted. Like
        // resetOtp, this runs on every recomposition while the flag stays true.
        if (restartResendTimer) {
            timeLeft.value = state.resendAllowedInSeconds?.toLong() ?: 0L
            intents?.resendTimerRestarted()
        }
    }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // When the count reaches zero, the link is shown. Leaving the else branch disposes its
        // effect and cancels the timer.
        if (timeLeft.value == 0L) { // display resend

            Text(
                text = state?.resend ?: "",
                modifier = Modifier.clickableIf { intents?.resend() },
                color = FoundationsHolder.foundations.layers.primary.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
        } else { // display disabled button
            // Keyed on Unit, so a new timer starts each time this branch enters composition,
            // counting from the current timeLeft; 90 s gives 90000 ms.
            DisposableEffect(Unit) {
                // Initialize the CountDownTimer
                val timer = ResendCountDownTimer(
                    timeLeft = timeLeft,
                    minutesLeftString = minutesLeftString,
                    millisInFuture = (timeLeft.value * 1000)
                )
                timer.start()

                onDispose {
                    timer.cancel() // Cancel the timer when the composable leaves the composition
                }
            }

            // The label joins resendDisabled, the MM:SS string and an apostrophe. The string stays
            // empty until a timer tick writes it.
            Text(
                text = "${state?.resendDisabled} ${minutesLeftString.value}'",
                modifier = Modifier.isEnabled(false),
                color = FoundationsHolder.foundations.layers.primary.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
        }
    }
}

/**
 * Chooses the autofill mode by testing whether a receiver for the SMS_RETRIEVED action can be
 * registered. Success gives WithUserConsent, and any exception gives Disabled.
 */
private fun getProperAutofillOtp(context: Context): OtpConsentType {

    return try {

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {}
        }

        val intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        // The receiver does nothing and is unregistered at once; only whether these calls throw
        // matters.
        context.registerReceiver(receiver, intentFilter)
        context.unregisterReceiver(receiver)
        OtpConsentType.WithUserConsent
    } catch (e: Exception) {
        OtpConsentType.Disabled
    }
}
