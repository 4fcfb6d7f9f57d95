/*
 * Navigation events the card scanner emits, which is only a return to login.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner

sealed class KmmCardScannerFlow {
    object GoBackToLogin : KmmCardScannerFlow()
}
