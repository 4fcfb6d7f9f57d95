/*
 * Drives a take-away store picker. On init it sets the toolbar and search texts, then loads
 * take-away stores for the address held in prefs. The loaded stores sit in a private list that the
 * search, selection and option handlers all look up by id. Picking a store writes its shop into
 * the delivery-options and checkout-options prefs and sends a close event. The option handlers
 * open a bottom sheet and turn a chosen option into a call or navigation event. Lookups by id find
 * nothing until the store list has loaded.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

import kotlinx.serialization.Serializable

/**
 * By default prefs is read from the shared store-selection slot, so the address used for loading
 * comes from whatever was stored there before this view model was built.
 */
class KmmStoreSelectionViewModel(
    override val prefs: Prefs? = gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs.storeSelectionPrefs,
    private var deliveryOptionsRepository: KmmDeliveryOptionsRepository = KmmDeliveryOptionsRepository(),
) : KmmBaseViewModel<KmmStoreSelectionViewModel.Prefs, KmmStoreSelectionState, KmmStoreSelectionFlow>(), KmmStoreSelectionIntents {

    @Serializable
    data class Prefs(
        val selectedAddress: AddressUIModel?,
    ) : BaseViewModelPrefs {
        /**
         * Clears the shared slot, not this instance, so later view models built with the default
         * prefs get null.
         */
        override fun clear() {
            gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs.storeSelectionPrefs = null
        }
    }

    /**
     * Stays null until a load completes, or if the repository hands back null.
     */
    private var storesUIModels: ArrayList<StoreUIModel>? = null

    private fun getTakeAwayShops() {
        // The loader is hidden again in both the completion and error branches, so each request
        // leaves it off.
        showLoader(true)
        deliveryOptionsRepository.getAllStores(
            selectedAddress = prefs?.selectedAddress,
            onlyTakeAway = true,
            completionBlock = { storesUIModels ->
                storesUIModels?.forEach { storeUIModel ->
                    storeUIModel.isSelected = false
                }
                this.storesUIModels = storesUIModels
                updateState {
                    // Because of it?.copy, nothing changes unless a state already exists; the
                    // empty state shows for a null or zero-length list.
                    it?.copy(
                        storesUIModels = this@KmmStoreSelectionViewModel.storesUIModels,
                        showEmptyState = (this@KmmStoreSelectionViewModel.storesUIModels == null || this@KmmStoreSelectionViewModel.storesUIModels.isNullOrEmpty()),
                    )
                }
                showLoader(false)
            },
            errorBlock = {
                showLoader(false)
                showError(it)
            }
        )
    }

    override fun init() {
        updateState {
            KmmStoreSelectionState(
                toolbar = getString(MR.strings.store_selection_header),
                searchHint = getString(MR.strings.choose_store_search_text),
            )
        }

        // Runs after the initial state is set, so the completion's copy has a state to update.
        getTakeAwayShops()
    }

    /**
     * Returns false for an empty term or an unknown id. Otherwise it matches case-insensitively
     * on: street or shop name by prefix or suffix; city, region or country by prefix; postal code
     * by suffix. For example, "12" matches postal code "10012".
     */
    override fun getSearchQuery(storeId: String?, term: String?): Boolean {
        if (term.isNullOrEmpty()) return false
        this.storesUIModels?.let {
            val model = it.firstOrNull { model -> model.id == storeId } ?: return false

            if (model.shop?.address?.street?.startsWith(term, true) == true) return true
            if (model.shop?.address?.street?.endsWith(term, true) == true) return true

            if (model.shop?.address?.city?.startsWith(term, true) == true) return true
            if (model.shop?.address?.region?.startsWith(term, true) == true) return true
            if (model.shop?.address?.postalCode?.endsWith(term, true) == true) return true
            if (model.shop?.address?.country?.startsWith(term, true) == true) return true

            if (model.shop?.name?.startsWith(term, true) == true) return true
            if (model.shop?.name?.endsWith(term, true) == true) return true
        }
        return false
    }

    override fun onCloseScreen() {
        sendEvent(KmmStoreSelectionFlow.CloseScreen)
    }

    override fun onStoreSelection(storeId: String?) {
        val model = this.storesUIModels?.firstOrNull { model -> model.id == storeId }
        // Replaces the whole delivery-options prefs with one holding only the chosen shop; an
        // unknown id stores a null shop.
        gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs.deliveryOptionsPrefs =
            KmmDeliveryOptionsViewModel.Prefs(
                tempTakeAwayShop = model?.shop
            )
        // Only updates checkout prefs that already exist; a null value stays null.
        gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs.checkoutOptionsPrefs =
            gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs.checkoutOptionsPrefs?.copy(
                selectedShop = model?.shop
            )

        KmmCommunication.firebase?.sendEvent("TAKEAWAY_STORE_CHANGE")

        sendEvent(KmmStoreSelectionFlow.CloseScreen)
    }

    override fun onStoreOptionsClick(storeId: String?) {
        updateState {
            // The lookup runs inside the update, so an unknown id opens the sheet with no store.
            val model = this@KmmStoreSelectionViewModel.storesUIModels?.firstOrNull { model -> model.id == storeId }
            it?.copy(
                selectedStoreUIModel = model,
                showOptionsBottomSheet = true
            )
        }
    }

    override fun onStoreOptionSelection(storeUIModel: StoreUIModel, option: StoreUIModel.Option) {
        // Option ids are matched as literal strings; any other id does nothing.
        when (option.id) {
            "STORE_UI_MODEL_CALL_STORE_OPTION_ID" -> {
                val storePhone = storeUIModel.shop?.phone
                sendEvent(
                    KmmStoreSelectionFlow.CallStore(
                        phone = storePhone,
                    )
                )
            }

            "STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID" -> {
                val storeName = storeUIModel.shop?.name
                val latitude = storeUIModel.shop?.address?.latitude
                val longitude = storeUIModel.shop?.address?.longitude
                sendEvent(
                    KmmStoreSelectionFlow.NavigateToStore(
                        storeName = storeName,
                        latitude = latitude,
                        longitude = longitude,
                    )
                )
            }

            else -> {}
        }
    }

    override fun onBottomSheetClose() {
        updateState {
            // Clears the chosen store along with hiding the sheet, so the next open starts without
            // a stale store.
            it?.copy(
                selectedStoreUIModel = null,
                showOptionsBottomSheet = false,
            )
        }
    }
}
