/*
 * Holds the immutable render state of the connect-loyalty-card screen; every field defaults to
 * null or false, so a freshly built state shows no text and keeps the button disabled until
 * updated through copy.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard

import dev.icerock.moko.resources.ImageResource as c_2

data class KmmConnectLoyaltyCardState(
    val toolbar: String? = null,
    val imageResource: c_2? = null,
    val header: String? = null,
    val cardId: String? = null,
    val cardIdError: String? = null,
    val button: String? = null,
    val info: String? = null,
    val contactTarget: String? = null,
    val isButtonEnabled: Boolean = false,
)
