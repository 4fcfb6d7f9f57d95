/*
 * Pairs an external sign-in provider with the label shown on its button.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.login

data class ExternalLoginUIOption(
    val provider: Provider,
    val buttonText: String
) {
    enum class Provider {
        GOOGLE, APPLE, FACEBOOK
    }
}
