/*
 * Lists each navigation event the onboarding screen emits, one singleton object per destination,
 * plus Finish to leave the flow.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding

sealed class KmmOnBoardingFlow {
    object GoToHome: KmmOnBoardingFlow()
    object GoToPostal: KmmOnBoardingFlow()
    object GoToChooseAddress: KmmOnBoardingFlow()
    object GoToLogin: KmmOnBoardingFlow()
    object GoToRegister: KmmOnBoardingFlow()
    object GoToFullTerms: KmmOnBoardingFlow()
    object Finish: KmmOnBoardingFlow()
}
