/*
 * Navigation events the complete-profile screen can emit. Each one is a stateless singleton
 * object, so receivers match them by type.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

sealed class KmmCompleteProfileFlow {
    //Navigation Flow
    object GoToOtp : KmmCompleteProfileFlow()
    object GoToCountryCodePicker : KmmCompleteProfileFlow()
    object GoToChooseAddress : KmmCompleteProfileFlow()
    object GoToConnectLoyaltyCard : KmmCompleteProfileFlow()
    object CloseScreen : KmmCompleteProfileFlow()
    object GoToHome : KmmCompleteProfileFlow()
}
