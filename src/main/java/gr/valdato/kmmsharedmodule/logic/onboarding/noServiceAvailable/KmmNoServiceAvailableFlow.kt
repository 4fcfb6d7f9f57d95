/*
 * The no-service screen's only navigation event: closing it.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable

sealed class KmmNoServiceAvailableFlow {
    object CloseScreen : KmmNoServiceAvailableFlow()
}
