/*
 * Defines the menu's navigation and refresh events: one singleton for each of five tabs, plus
 * in-app rating, adding a new list and guest login.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs

sealed class KmmMenuFlow {
    // Tabs
    object UpdateHomeTab: KmmMenuFlow()
    object UpdateOffersTab: KmmMenuFlow()
    object UpdateCategoriesTab: KmmMenuFlow()
    object UpdateListsTab: KmmMenuFlow()
    object UpdateHistoryTab: KmmMenuFlow()

    object ShowInAppRating: KmmMenuFlow()
    object GoToAddNewList: KmmMenuFlow()
    object GoToGuestLogin: KmmMenuFlow()
}
