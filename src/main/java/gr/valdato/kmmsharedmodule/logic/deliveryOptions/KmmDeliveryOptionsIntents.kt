package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel

/**
 * User actions from the delivery options screen, one method per action.
 */
interface KmmDeliveryOptionsIntents: KmmBaseIntents {
    fun onServiceSelected(service: ServiceUIModel)
    /**
     * Unlike the other selections, the address may be null.
     */
    fun onAddressSelected(address: AddressUIModel?)
    fun onStoreSelected(store: StoreUIModel)
    fun onDateSelected(date: DateUIModel)
    fun onTimeslotSelected(timeslot: TimeslotUIModel)
    fun onSave()
    /**
     * The store may be null here, unlike in onStoreSelected.
     */
    fun onStoreOptionsClick(store: StoreUIModel?)
    /**
     * The option is a nested StoreUIModel.Option and is passed together with its store.
     */
    fun onStoreOptionSelection(store: StoreUIModel, option: StoreUIModel.Option)
    fun onBottomSheetClose()
    fun onCloseScreen()
}
