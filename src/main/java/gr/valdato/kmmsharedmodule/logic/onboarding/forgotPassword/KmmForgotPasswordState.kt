/*
 * Immutable forgot-password screen state; every field defaults to null or false, so a bare
 * instance has no texts and continue disabled.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword

data class KmmForgotPasswordState(
    val toolbar: String? = null,
    val header: String? = null,
    val inputHint: String? = null,
    val error: String? = null,
    val info: String? = null,
    val contactTarget: String? = null,
    val canContinue: Boolean = false,
    val continueButtonText: String? = null,
    val inputValue: String? = null,
    val inputType: KmmForgotPasswordViewModel.Prefs.InputType? = null,
)
{
    /**
     * Read-only alias that returns canContinue unchanged.
     */
    val isContinueEnabled get() = canContinue
}
