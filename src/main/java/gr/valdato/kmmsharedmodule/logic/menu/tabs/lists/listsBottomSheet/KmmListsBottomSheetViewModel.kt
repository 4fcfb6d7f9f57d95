/*
 * Backs a bottom sheet where the user checks which of their lists hold the product whose SKU comes
 * from prefs. Two sets of lists are built for that SKU at construction: a baseline that stays
 * fixed and a working set that check toggles and list-update events change. Each change
 * republishes the state with the working set, a fresh refreshUI value and listsUpdated, which
 * compares the working set to the baseline. saveChanges tells the screen that opened the sheet to
 * close it, then sends the working set to the repository. onDestroy deactivates the update
 * listener.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartViewModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.greaterThan
import kotlinx.serialization.Serializable

class KmmListsBottomSheetViewModel(
    override val prefs: Prefs? = ViewModelPrefs.ListsRelated.listsBottomsheetPrefs,
    var repository: KmmListsBottomSheetRepo = KmmListsBottomSheetRepo()
) :
    KmmBaseViewModel<BaseViewModelPrefs, KmmListsBottomSheetState, KmmListsBottomSheetFlow>(),
    KmmListsBottomSheetIntents {

    /**
     * Baseline for the SKU, never reassigned. init shows it, and every listsUpdated comparison and
     * the new-list size check measure against it.
     */
    private val currentBottomsheetListUIModels: ArrayList<BottomsheetUserListUIModel>? =
        DBListsPrefs.createBottomsheetListsForSku(prefs?.productSku)

    /**
     * Working set: onListCheck edits it, and storage updates replace it. It is the set that
     * saveChanges sends to the repository.
     */
    private var editedBottomsheetListUIModels: List<BottomsheetUserListUIModel>? =
        DBListsPrefs.createBottomsheetListsForSku(prefs?.productSku)?.toMutableList()


    /**
     * Registered at construction and deactivated in onDestroy. On every update it rebuilds the
     * working set from storage and republishes it.
     */
    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        editedBottomsheetListUIModels = DBListsPrefs.createBottomsheetListsForSku(prefs?.productSku)
        updateBottomsheetLists()
    }

    private fun updateBottomsheetLists() {
        editedBottomsheetListUIModels?.let {
            // Checks the last list only when the rebuilt lists outnumber the initial snapshot, e.g. 3
            // lists before and 4 now. The state shows the rebuilt lists whatever their count.
            if (it.size.greaterThan(currentBottomsheetListUIModels?.size)) {
                // A list was added, so the last (new) one gets checked
                editedBottomsheetListUIModels?.lastOrNull()?.isChecked = true
            }
            // With no existing state, the safe call yields null rather than building a new state.
            updateState {
                this?.copy(
                    listsUpdated = DBListsPrefs.areListsDifferent(
                        currentBottomsheetListUIModels,
                        editedBottomsheetListUIModels?.toCollection(ArrayList())
                    ),
                    refreshUI = randomUUID(),
                    bottomsheetUserLists = editedBottomsheetListUIModels?.toCollection(ArrayList())
                )
            }
        }
    }

    /**
     * Publishes the baseline rather than the working set, with no listsUpdated value.
     */
    override fun init() {
        updateState {
            KmmListsBottomSheetState(
                refreshUI = randomUUID(),
                bottomsheetUserLists = currentBottomsheetListUIModels
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listsUpdateListener?.deactivate()
    }

    /**
     * Toggles isChecked on the first list with this id. A null id, missing lists or no match
     * returns before the state is touched.
     */
    override fun onListCheck(id: String?) {
        id ?: return
        // indexOfFirst gives -1 when no list matches, hence the bounds check that follows.
        val index = editedBottomsheetListUIModels?.indexOfFirst { it.id == id } ?: return
        if (index < 0) return
        editedBottomsheetListUIModels?.get(index)?.apply {
            isChecked = !isChecked
        }
        updateState {
            this?.copy(
                listsUpdated = DBListsPrefs.areListsDifferent(
                    currentBottomsheetListUIModels,
                    editedBottomsheetListUIModels?.toCollection(ArrayList())
                ),
                refreshUI = randomUUID(),
                bottomsheetUserLists = editedBottomsheetListUIModels?.toCollection(ArrayList())
            )
        }
    }

    override fun saveChanges() {
        // The loader is turned off only by the repository's completionBlock.
        showLoader(true)
        when (prefs?.startingPoint) {
            Prefs.StartingPoint.MENU -> {
                DBListsPrefs.updateCloseListsBottomsheet(true)
            }

            Prefs.StartingPoint.PRODUCT_DETAILS -> {
                // Product details prefs form a stack. The top entry is removed and re-added with
                // closeListBottomsheet set, so it stays on top while the other entries keep their
                // order. The stack is then written back through the property.
                val productDetailsPrefs = ViewModelPrefs.productDetailsStackPrefs?.lastOrNull()
                val stackPrefs = ViewModelPrefs.productDetailsStackPrefs
                stackPrefs?.remove(productDetailsPrefs)
                productDetailsPrefs?.copy(closeListBottomsheet = true)?.let { stackPrefs?.add(it) }
                ViewModelPrefs.productDetailsStackPrefs = stackPrefs
            }

            Prefs.StartingPoint.HISTORY_DETAILS -> {
                // If no prefs exist yet, default prefs are created so that the close flag is still
                // delivered.
                ViewModelPrefs.historyDetailsPrefs =
                    (ViewModelPrefs.historyDetailsPrefs ?: KmmHistoryDetailsViewModel.Prefs()).copy(
                        closeListsBottomsheet = true
                    )
            }

            Prefs.StartingPoint.BANNER_PAGE -> {
                ViewModelPrefs.bannerPagePrefs =
                    (ViewModelPrefs.bannerPagePrefs ?: KmmBannerPageViewModel.Prefs()).copy(closeListsBottomsheet = true)
            }

            Prefs.StartingPoint.LIST_DETAILS -> {
                ViewModelPrefs.ListsRelated.listDetailsPrefs =
                    (ViewModelPrefs.ListsRelated.listDetailsPrefs ?: KmmListDetailsViewModel.Prefs()).copy(closeListsBottomsheet = true)
            }

            Prefs.StartingPoint.CART -> {
                ViewModelPrefs.cartPrefs =
                    (ViewModelPrefs.cartPrefs ?: KmmCartViewModel.Prefs()).copy(closeListsBottomsheet = true)
            }

            else -> null
        }
        // Runs for every starting point, including a null one. A null SKU is sent as an empty
        // string, and null lists are sent as an empty list.
        repository.updateListsOfProduct(
            sku = prefs?.productSku.orEmpty(),
            bottomsheetUserListUIModels = editedBottomsheetListUIModels?.toCollection(ArrayList()) ?: arrayListOf(),
            completionBlock = {
                showLoader(false)
            },
            errorBlock = {
                showError(it)
            }
        )
    }

    @Serializable
    data class Prefs(
        val productSku: String? = null,
        val startingPoint: StartingPoint? = null
    ) : BaseViewModelPrefs {
        enum class StartingPoint {
            MENU, PRODUCT_DETAILS, HISTORY_DETAILS, BANNER_PAGE, LIST_DETAILS, CART
        }

        /**
         * Clears the shared lists bottom-sheet slot, which is also where the constructor takes its
         * default prefs.
         */
        override fun clear() {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = null
        }
    }
}
