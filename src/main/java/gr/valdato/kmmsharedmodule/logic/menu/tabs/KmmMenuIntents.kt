/*
 * Lists the actions a menu screen can trigger, from a remote menu refresh and item clicks to
 * authentication and dismissal callbacks.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

interface KmmMenuIntents {
    fun updateMenuRemotely()
    fun menuItemClicked(item: RemoteConfig.NavigationMenuItem?)
    fun onAddNewList()
    fun onBottomSheetClosed()
    fun onDeletionConfirmation()
    fun loginPressed()
    fun registerPressed()
    fun snackbarClosed()
}
