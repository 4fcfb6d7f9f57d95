/*
 * Describes how the OTP cells look and how many there are. Every default argument is evaluated
 * when a style is constructed, so a style built after the foundations change picks up the new
 * values, while one built earlier keeps the old ones. The companion keeps an optional app-wide
 * style: default() hands it back once setDefault has stored one, and otherwise builds a fresh
 * style from the current foundations on every call.
 */
package app.otpview

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadTextStyle

/**
 * The look of the OTP view's cells. Default arguments read FoundationsHolder when a style is built.
 */
data class OtpViewStyle(
    val textColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceHigh,
    val font: RadTextStyle = FoundationsHolder.foundations.textStyles.h3,
    val itemSideSize: Dp = 48.dp,
    val borderColor: HexColor = FoundationsHolder.foundations.layers.g300,
    val focusedBorderColor: HexColor = FoundationsHolder.foundations.layers.primary,
    val backgroundColor: HexColor = FoundationsHolder.foundations.layers.surface,
    val cornerRadius: Dp = FoundationsHolder.foundations.layers.cornerRadius.dp,
    val mode: OtpViewMode = OtpViewMode.Outline,
    val borderWidth: Int = FoundationsHolder.foundations.layers.borderWidth,
    val elevation: Int = 0,
    val focusedElevation: Int = 0,
    val spacing: Float = 0f,
    val length: Int = 6
) {
    companion object {
        /**
         * Stays null until setDefault runs. From then on, default() returns this same instance,
         * and later foundation changes no longer reach it.
         */
        private var defaultStyle: OtpViewStyle? = null

        /** The style set by setDefault, else one built from the current foundations. */
        fun default(): OtpViewStyle = defaultStyle ?: OtpViewStyle()

        fun setDefault(style: OtpViewStyle) {
            defaultStyle = style
        }
    }
}

/** How a cell is framed. */
enum class OtpViewMode {
    Outline,
    Underline,
    None
}

/** How the OTP view fills itself from an incoming SMS. */
enum class OtpConsentType {
    /** The SMS User Consent API: the user allows each message. */
    WithUserConsent,
    /** The SMS Retriever API: the message is read without asking. */
    SmsRetriever,
    Disabled
}
