/*
 * Lists the one-off outcomes the connect-loyalty-card screen can emit: closing, or a call or an
 * email to a target that may be null.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard

sealed class KmmConnectLoyaltyCardFlow {
    object CloseScreen : KmmConnectLoyaltyCardFlow()
    data class CallPhone(val phone: String?) : KmmConnectLoyaltyCardFlow()
    data class SendEmail(val email: String?) : KmmConnectLoyaltyCardFlow()
}
