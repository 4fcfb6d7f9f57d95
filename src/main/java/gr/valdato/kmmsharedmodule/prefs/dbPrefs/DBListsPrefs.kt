/*
 * Stores the user's lists and a flag for closing the lists bottom sheet as JSON strings in the
 * global preferences, and answers questions about which lists hold a given SKU. Most helpers read
 * through the lists property, which decodes a fresh copy from storage on every access. They change
 * that copy and save the whole list back through the setter, so nothing is cached in the object.
 * createBottomsheetListsForSku builds bottom-sheet models from the stored lists, and after the
 * user edits them areListsDifferent and findProperListUpdateActions compare the edits with
 * storage.
 */
package gr.valdato.kmmsharedmodule.prefs.dbPrefs

import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.BottomsheetUserListUIModel
import gr.valdato.kmmsharedmodule.prefs.BasePrefs
import gr.valdato.kmmsharedmodule.prefs.PreferenceKey
import gr.valdato.kmmsharedmodule.utils.getJsonBuilder
import gr.valdato.kmmsharedmodule.utils.lessThan
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object DBListsPrefs : BasePrefs() {

    /**
     * Each key's string is the stored preference name, so changing it would leave earlier saved
     * data unread.
     */
    private val LISTS = PreferenceKey<List<UserListModel>>("LISTS")
    private val CLOSE_LISTS_BOTTOMSHEET =
        PreferenceKey<Boolean>("CLOSE_BOTOMSHEET")


    // Kept as JSON in the global preferences; read and write failures are only logged
    var lists: MutableList<UserListModel>?
        get() {
            // Returns null both when nothing is stored and when decoding fails; each call decodes
            // a new list, so edits to the result persist only after assigning it back.
            var value: MutableList<UserListModel>? = null
            try {
                val stored = globalPrefs.getStringOrNull(LISTS.name)
                if (stored != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<MutableList<UserListModel>?>(stored)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            try {
                val prefs = globalPrefs
                val name = LISTS.name
                // If encoding fails, encoded is null and the !! below throws into the outer catch,
                // so nothing is written and the previous value stays.
                val encoded: String? = try {
                    getJsonBuilder().encodeToString<MutableList<UserListModel>?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, encoded!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    var closeListsBottomsheet: Boolean
        get() {
            var value: Boolean? = null
            try {
                val stored = globalPrefs.getStringOrNull(CLOSE_LISTS_BOTTOMSHEET.name)
                if (stored != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<Boolean?>(stored)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            // Missing, undecodable or null stored values all read as false.
            return value == true
        }
        set(value) {
            try {
                val prefs = globalPrefs
                val name = CLOSE_LISTS_BOTTOMSHEET.name
                val encoded: String? = try {
                    getJsonBuilder().encodeToString<Boolean?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, encoded!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }


    /**
     * Returns null without touching storage when list is null, otherwise Unit after the batch
     * update.
     */
    fun addOrUpdateList(list: UserListModel?): Unit? {
        return list?.let { addOrUpdateLists(arrayListOf(it)) }
    }

    fun addOrUpdateLists(lists: ArrayList<UserListModel>) {
        val currentLists = this.lists ?: mutableListOf()

        lists.forEach { newList ->
            val existingIndex = currentLists.indexOfFirst { it.id == newList.id }
            // An unknown id (index -1 from indexOfFirst) appends the list as given and yields
            // null, so only ids already stored reach the replacement below; because currentLists
            // grows inside the loop, a later entry with the same id in one batch updates the one
            // just appended.
            val targetIndex = existingIndex.takeUnless { it.lessThan(0) } ?: currentLists.add(newList).let { null }

            if (targetIndex != null) {
                // The replacement takes id and skus from the new list but keeps the stored type,
                // and keeps the stored name when the new name is null.
                currentLists[targetIndex] = UserListModel(
                    id = newList.id,
                    skus = newList.skus,
                    type = currentLists[targetIndex].type
                ).apply { name = newList.name ?: currentLists[targetIndex].name }
            }
        }

        // All changes are written in one save after the loop.
        this.lists = currentLists
    }

    fun updateCloseListsBottomsheet(value: Boolean) {
        this.closeListsBottomsheet = value
    }

    fun updateLists(lists: ArrayList<UserListModel>?) {
        this.lists = lists
    }

    fun areListsDifferent(
        currentList: ArrayList<BottomsheetUserListUIModel>?,
        editedList: ArrayList<BottomsheetUserListUIModel>?
    ): Boolean {
        // Example: current [A], edited [A2 with A's id, B checked] gives lastCurrentListed [A2]
        // and lastNotListed [B], so the result is true because B is checked, even if A2 equals A.
        val lastCurrentListed =
            editedList?.filter { currentList != null && currentList.isNotEmpty() && currentList.any { currentlyListed -> currentlyListed.id == it.id } }
        // When currentList is null both filters yield empty lists, so a non-null editedList
        // compares a null set with an empty one and reports a change; when both arguments are null
        // the result is false.
        val lastNotListed = editedList?.filter { currentList != null && if (currentList.isEmpty()) true else currentList.none { currentlyListed -> currentlyListed.id == it.id } }

        val listsKeepSameValues = currentList?.toSet() == lastCurrentListed?.toSet()
        val newListsAdded = lastNotListed?.any { it.isChecked } ?: false

        return !listsKeepSameValues || newListsAdded
    }

    fun clear() {
        // After this the lists getter returns null and closeListsBottomsheet reads false.
        this.remove(LISTS)
        this.remove(CLOSE_LISTS_BOTTOMSHEET)
    }

    fun createBottomsheetListsForSku(sku: String?): ArrayList<BottomsheetUserListUIModel>? {
        val listsForProduct = findCheckedListsForProduct(sku)

        // Suggested lists are left out, and sortedBy on a Boolean puts favourites (false) first
        // while keeping the stored order of the rest, since sortedBy is stable.
        return this.lists
            ?.filter { it.type != ListType.SUGGESTED }
            ?.sortedBy { it.type != ListType.FAVOURITES }
            ?.mapTo(ArrayList()) {
                BottomsheetUserListUIModel(
                    id = it.id,
                    name = it.name,
                    isChecked = if (listsForProduct == null || listsForProduct.isEmpty()) false else listsForProduct.any { listWithSku -> listWithSku.id == it.id }
                )
            }
    }

    fun findCheckedListsForProduct(sku: String?): ArrayList<UserListModel>? {
        // Suggested lists never count as checked, even when they contain the SKU.
        return this.lists?.filterTo(ArrayList()) { it.skus.contains(sku) && it.type != ListType.SUGGESTED }
    }

    fun findProperListUpdateActions(
        bottomsheetUserListUIModels: ArrayList<BottomsheetUserListUIModel>?,
        sku: String?
    ): ArrayList<Pair<String?, Boolean>>? {
        val updatedLists = bottomsheetUserListUIModels?.map { Pair(it.id, it.isChecked) }?.toCollection(ArrayList())
        // Pairs each stored list id with whether that list holds sku; each getListById call
        // decodes the stored lists again.
        val currentLists = this.lists?.map { Pair(it.id, this.getListById(it.id)?.skus?.contains(sku)) }

        // Keeps the UI entries whose id and check state match no stored pair, meaning lists whose
        // membership must change. Example: stored L1 holds the SKU, so UI (L1, false) is kept as a
        // removal and UI (L1, true) is dropped. Gives an empty list when nothing is stored and
        // null when the UI list is null.
        return updatedLists
            ?.filterTo(ArrayList()) { pair ->
                currentLists != null && currentLists.none {
                    it.first == pair.first && it.second == pair.second
                }
            }
    }

    fun getListById(id: String): UserListModel? {
        return this.lists?.firstOrNull { it.id == id }
    }

    /**
     * Icon priority is favourites, then user-defined, then suggested, else ADD_TO_LIST_ICON.
     */
    fun getProperIconTypeForProduct(lists: List<UserListModel>?, sku: String?): ListIconType {
        // Works on the lists passed in rather than the stored ones, and unlike
        // findCheckedListsForProduct it counts suggested lists.
        val listsForProduct = lists?.filterTo(ArrayList()) { it.skus.contains(sku) }

        if (listsForProduct != null && listsForProduct.isNotEmpty() && listsForProduct.any { it.type == ListType.FAVOURITES }) {
            return ListIconType.FAVOURITES_ICON
        }

        if (listsForProduct != null && listsForProduct.isNotEmpty() && listsForProduct.any { it.type == ListType.USER_DEFINED }) {
            return ListIconType.USER_DEFINED_ICON
        }

        if (listsForProduct != null && listsForProduct.isNotEmpty() && listsForProduct.any { it.type == ListType.SUGGESTED }) {
            return ListIconType.SUGGESTED_ICON
        }

        return ListIconType.ADD_TO_LIST_ICON
    }

    fun isProductListed(sku: String?): Boolean {
        // Suggested lists count here too; false when nothing is stored.
        return this.lists?.any { it.skus.contains(sku) } ?: false
    }

    fun isValidListName(listName: String?): Boolean {
        // With nothing stored every name is rejected, while an empty stored list accepts any name;
        // names are compared by exact String equality.
        val currentLists = this.lists ?: return false
        return currentLists.none { it.name == listName }
    }

    /**
     * Registers the action through BasePrefs.onUpdate under the same key the property setter
     * writes.
     */
    fun onCloseListsBottomsheetUpdate(action: suspend () -> Unit) =
        this.onUpdate(CLOSE_LISTS_BOTTOMSHEET, action)

    fun onListsUpdate(action: suspend () -> Unit) =
        this.onUpdate(LISTS, action)

    fun removeList(listId: String?) {
        val existingListIndex =
            this.lists?.indexOfFirst { it.id == listId }
        // A null index means nothing is stored; a negative one means no list has that id.
        if (existingListIndex == null || existingListIndex.lessThan(0)) return

        // The lists are decoded again here, and only the first list with a matching id is removed
        // before the whole list is saved back.
        val updatedList = this.lists ?: mutableListOf()
        updatedList.removeAt(existingListIndex)
        this.lists = updatedList
    }
}
