package gr.valdato.kmmsharedmodule.logic.onboarding.postalCode

import dev.icerock.moko.resources.ImageResource

/**
 * Every field has a default, so KmmPostalCodeState() starts with the button disabled.
 */
data class KmmPostalCodeState(
    val imageResource: ImageResource? = null,
    val enableContinueButton: Boolean = false,
    val inputText: String? = null
)
