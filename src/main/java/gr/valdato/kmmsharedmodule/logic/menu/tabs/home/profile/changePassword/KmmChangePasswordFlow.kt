/*
 * Lists the two navigation outcomes the change-password logic can emit: closing the screen or
 * opening forgot-password.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword

sealed class KmmChangePasswordFlow {
    object CloseScreen: KmmChangePasswordFlow()
    object GoToForgotPassword: KmmChangePasswordFlow()
}
