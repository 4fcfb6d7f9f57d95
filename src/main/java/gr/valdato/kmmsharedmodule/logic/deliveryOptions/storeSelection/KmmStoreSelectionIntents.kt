/*
 * User actions a store selection screen forwards: choosing a store, testing a store against a
 * search term, opening a store's options, picking one, and closing the sheet or screen.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection

import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel

interface KmmStoreSelectionIntents {
    fun onStoreSelection(storeId: String?)

    fun getSearchQuery(storeId: String?, term: String?): Boolean

    fun onStoreOptionsClick(storeId: String?)

    fun onStoreOptionSelection(storeUIModel: StoreUIModel, option: StoreUIModel.Option)

    fun onBottomSheetClose()
    fun onCloseScreen()

}
