/*
 * A closed set of navigation destinations the lists screen can emit, each a stateless singleton.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

sealed class KmmListsFlow{
    object GoToGuestLogin: KmmListsFlow()
    object GoToListDetails: KmmListsFlow()
    object GoToAddNewList: KmmListsFlow()
    object GoToEditListName: KmmListsFlow()
}
