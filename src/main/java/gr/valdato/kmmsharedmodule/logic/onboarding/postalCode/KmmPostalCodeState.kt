/*
 * Postal code screen state: an optional image, a continue button that starts disabled, and the
 * typed text.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.postalCode

import dev.icerock.moko.resources.ImageResource as c_2

data class KmmPostalCodeState(
    val imageResource: c_2? = null,
    val enableContinueButton: Boolean = false,
    val inputText: String? = null
)
