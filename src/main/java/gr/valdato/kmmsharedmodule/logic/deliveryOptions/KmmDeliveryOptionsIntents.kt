/*
 * Declares the handlers the delivery options screen can call, on top of KmmBaseIntents: picking a
 * service, address, store, date or timeslot, saving, acting on a store's options, and closing the
 * bottom sheet or the screen.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel

interface KmmDeliveryOptionsIntents: KmmBaseIntents {
    fun onServiceSelected(service: ServiceUIModel)
    fun onAddressSelected(address: AddressUIModel)
    fun onStoreSelected(store: StoreUIModel)
    fun onDateSelected(date: DateUIModel)
    fun onTimeslotSelected(timeslot: TimeslotUIModel)
    fun onSave()
    fun onStoreOptionsClick(store: StoreUIModel)
    /**
     * Unlike onStoreOptionsClick, this also receives which StoreUIModel.Option of the store was
     * chosen.
     */
    fun onStoreOptionSelection(store: StoreUIModel, option: StoreUIModel.Option)
    fun onBottomSheetClose()
    fun onCloseScreen()
}
