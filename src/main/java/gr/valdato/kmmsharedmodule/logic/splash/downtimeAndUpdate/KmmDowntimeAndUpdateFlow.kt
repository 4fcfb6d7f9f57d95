/*
 * Lists the navigation events the downtime and update screen emits, each a stateless singleton the
 * view matches on.
 */
package gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate

sealed class KmmDowntimeAndUpdateFlow {

    object GoToStore : KmmDowntimeAndUpdateFlow()

    object GoToHome : KmmDowntimeAndUpdateFlow()

    object GoToOnboarding : KmmDowntimeAndUpdateFlow()

    object GoToWhatsNew : KmmDowntimeAndUpdateFlow()

    object RestartApp : KmmDowntimeAndUpdateFlow()
}
