/*
 * Holds only whether the terms bottom sheet is currently shown.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding

data class KmmOnBoardingState (
    val showTermsBottomSheet: Boolean = false
)
