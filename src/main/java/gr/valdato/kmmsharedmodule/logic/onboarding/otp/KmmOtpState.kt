/*
 * Immutable UI state made of texts, an image resource, a resend countdown, an error and snackbar
 * and bottom-sheet flags. Every property has a default, so KmmOtpState() is an empty state and new
 * states can be made with the data class copy. The body adds read-only aliases over the
 * constructor properties.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import dev.icerock.moko.resources.ImageResource as ImageAsset

data class KmmOtpState (
    val toolbar: String? = null,
    val imageResource: ImageAsset? = null,
    val header: String? = null,
    val target: String? = null,
    val button: String? = null,
    val resend: String? = null,
    val resendDisabled: String? = null,
    val resendCodeSecs: Int? = null,
    val resendButtonEnabled: Boolean = false,
    val clearOtpInput: Boolean = false,
    val otpError: String? = null,
    val snackBarMessage: String? = null,
    val displaySnackbar: Boolean = false,
    val buttonEnabled: Boolean = false,
    val displayBottomSheet: Boolean = false,
    val sessionExpiredBottomSheetTitle: String? = null,
    val minutesLeftForSessionExpiration: Double? = null,
    val sessionExpiredBottomSheetMessage: String? = null,
    val sessionExpiredBottomSheetButton: String? = null,
    val showTimerIconInToolbar: Boolean = false,
    val bottomSheetCancelable: Boolean = false
)
{
    /**
     * Each alias below computes nothing and returns one constructor property. For example,
     * copy(displaySnackbar = true) makes showResendOtpSuccessSnackBar true.
     */
    val isButtonEnabled get() = buttonEnabled
    val resendAllowedInSeconds get() = resendCodeSecs
    val resetOtp get() = clearOtpInput
    val restartResendTimer get() = resendButtonEnabled
    val showResendOtpSuccessSnackBar get() = displaySnackbar
    val showSessionExpiredBottomSheet get() = displayBottomSheet
}
