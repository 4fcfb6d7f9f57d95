/*
 * Navigation events emitted by the splash logic: one UI kit initialisation signal and six
 * destination screens, each a singleton object.
 */
package gr.valdato.kmmsharedmodule.logic.splash

sealed class KmmSplashFlow {
    object InitUIKit: KmmSplashFlow()
    object GoToHome: KmmSplashFlow()
    object GoToDownTimeAndUpdate: KmmSplashFlow()
    object GoToNoInternet: KmmSplashFlow()
    object GoToWhatsNew: KmmSplashFlow()
    object GoToOnboarding: KmmSplashFlow()
    object GoToChooseAddress: KmmSplashFlow()
}
