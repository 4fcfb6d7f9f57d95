/*
 * Screen state for the guest login-or-register screen, holding one boolean flag.
 */
package gr.valdato.kmmsharedmodule.logic.guest

data class KmmGuestLoginOrRegisterState(
    val hasState: Boolean = false
)
