/*
 * Immutable profile-screen state; changes come from copy(), and the defaults hide the card, button
 * and snackbar and leave the user and menu items null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile

import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import java.util.ArrayList

data class KmmProfileState(
    val showUserCard: Boolean = false,
    val showAddToWalletButton: Boolean = false,
    val userAvatarPath: String = "",
    val user: UserModel? = null,
    val profileMenuItems: ArrayList<RemoteConfig.ProfileMenuItem>? = null,
    val showSnackBar: Boolean = false,
    val snackBarMessage: String? = null,
)
{
    /**
     * Returns user on every read, so it always matches user.
     */
    val updatedUser get() = user
}
