/*
 * Navigation events the guest view model emits to open login or registration.
 */
package gr.valdato.kmmsharedmodule.logic.guest

sealed class KmmGuestLoginOrRegisterFlow {
    object GoToLogin : KmmGuestLoginOrRegisterFlow()
    object GoToRegister : KmmGuestLoginOrRegisterFlow()
}
