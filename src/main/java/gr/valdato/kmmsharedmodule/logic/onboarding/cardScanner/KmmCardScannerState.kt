/*
 * Card scanner screen state, which is a single boolean flag that defaults to false.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner

data class KmmCardScannerState(
    val hasStateVals: Boolean = false,
)
