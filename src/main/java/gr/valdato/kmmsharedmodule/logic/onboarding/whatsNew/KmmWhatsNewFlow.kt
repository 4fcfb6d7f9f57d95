/*
 * Navigation events the what's-new screen can emit; onboarding is the only target.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew

sealed class KmmWhatsNewFlow {
    object GoToOnBoarding : KmmWhatsNewFlow()
}
