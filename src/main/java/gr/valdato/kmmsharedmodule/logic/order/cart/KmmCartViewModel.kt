/*
 * Drives the shopping cart screen. It loads cart products and offers through the repository, keeps
 * them in memory as sections, and turns them into UI state: the cart list, the totals, a delivery
 * progress bar and an optional promoted-products area. Edits go through a bottom sheet that works
 * on a copy of one product or offer. Confirming writes that copy into DBCartPrefs, after which the
 * totals are re-read from DBCartPrefs and the promoted products are resynced. Listeners on lists,
 * delivery preferences and the shared cart prefs re-render or re-initialise the screen, and
 * onDestroy deactivates them; navigation fills the shared ViewModelPrefs slots first and then
 * sends a KmmCartFlow event.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

import dev.icerock.moko.resources.desc.RawStringDesc
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.plus
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.calculateRemainingAmountForOrder
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.MyoViewData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductItem
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildOrderProductUIModels
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsUIModels
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import gr.valdato.kmmsharedmodule.utils.findOfferById
import gr.valdato.kmmsharedmodule.utils.findProductBySku
import gr.valdato.kmmsharedmodule.utils.getCartQuantityString
import gr.valdato.kmmsharedmodule.utils.maxQuantity
import gr.valdato.kmmsharedmodule.utils.getPriceForCartQuantityString
import gr.valdato.kmmsharedmodule.utils.getProductSkus
import gr.valdato.kmmsharedmodule.utils.getQuantityAnimationText
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate

import kotlinx.serialization.Serializable

/**
 * View model for the cart; prefs defaults to the shared cart prefs slot, and returnedFromCheckout
 * re-reads it from there.
 */
class KmmCartViewModel(
    override var prefs: Prefs? = ViewModelPrefs.cartPrefs,
    private val repository: KmmCartRepository = KmmCartRepository(),
) : KmmBaseViewModel<BaseViewModelPrefs, KmmCartState, KmmCartFlow>(), KmmCartIntents {
    /**
     * Cart contents as last loaded by getOrderProducts; null until the first load succeeds, and
     * the find and build helpers are called on it through safe calls or nullable receivers.
     */
    private var orderProductsSections: ArrayList<OrderProductsSectionModel>? = null
    /**
     * Promoted products shown under the cart; only fetchCartPromotedProductsConfig fills it, and
     * init calls that only for non-guest users, so for guests init leaves it empty.
     */
    private var promotedProducts: ArrayList<ProductsSectionModel> = arrayListOf()
    /**
     * Working copy of the cart product being edited in the bottom sheet; quantity and option
     * changes land here first and reach DBCartPrefs only in addOrUpdateCartProduct. A non-null
     * value also selects the product path in onItemAddOrUpdateToCart and onItemCartQuantityUpdate.
     */
    private var editingOrderProduct: ProductModelV3? = null
    /**
     * Offer counterpart of editingOrderProduct; when both are set, the offer path wins because it
     * is checked first.
     */
    private var editingOrderOffer: OfferModelV3? = null
    /**
     * Snapshot of a product taken just before removal and written back by revertRemoval;
     * snackbarClosed drops it, so undo works only while the removal snackbar is up.
     */
    private var removedOrderProduct: ProductModelV3? = null
    /**
     * Offer snapshot used the same way as removedOrderProduct; revertRemoval restores the offer
     * first if both are set.
     */
    private var removedOrderOffer: OfferModelV3? = null
    /**
     * Decides whether the next lists update shows the changes-made snackbar:
     * onToolbarListIconClick sets it and showListsBottomSheet clears it.
     */
    private var showSnackbar: Boolean = false
    /**
     * Set when the user acts on promoted products or opens the lists sheet; bottomsheetClosed then
     * reloads the whole cart from the repository instead of only resyncing, and resets the flag.
     */
    private var performedActionInsidePromotedProductsView: Boolean = false

    /**
     * Rebuilds both item lists whenever the stored lists change, so the built UI models reflect
     * the new lists data; the fresh random sectionsUpdate makes each emitted state differ from the
     * previous one.
     */
    private val listsUpdateListener =
        DBListsPrefs.onListsUpdate {
            updateState { state ->
                state?.copy(
                    sectionsUpdate = randomUUID(),
                    promotedProductsUIModels = getPromotedUIProducts(),
                    cartSections = getOrderProductsUISections(),
                    showSnackbar = showSnackbar,
                    snackbar = if (showSnackbar) getKmmString(MR.strings.list_changes_have_been_made) else null,
                )
            }
        }
    /**
     * Any change of delivery preferences restarts the screen through init, because the selected
     * service drives thresholds, fees, the order button and the checkout checks.
     */
    private val deliveryPreferencesListener =
        UserPrefs.onDeliveryPreferencesUpdate {
            init()
        }
    /**
     * Reacts to writes of the shared cart prefs; only the closeListsBottomsheet flag is acted on
     * here.
     */
    private val prefsListener: PrefsListener<Prefs> = PrefsListener(ViewModelPrefs.CART_PREFS) {
        val cartPrefs = ViewModelPrefs.cartPrefs
        if (cartPrefs != null && cartPrefs.closeListsBottomsheet) {
            // The repository receives listsBottomsheetClosed as a callback; the trailing block
            // then shows the changes-made snackbar.
            repository.handleListsBottomSheetClosure(this, this@KmmCartViewModel::listsBottomsheetClosed) {
                updateState { state ->
                    state?.copy(
                        showSnackbar = true,
                        snackbar = getKmmString(MR.strings.list_changes_have_been_made)
                    )
                }
                // Clearing the flag keeps a later cart-prefs notification from handling the same
                // closure again.
                ViewModelPrefs.cartPrefs = ViewModelPrefs.cartPrefs?.copy(closeListsBottomsheet = false)
            }
        }
    }

    /**
     * Writes the edited offer into the cart, or empties it when remove is true. It looks the offer
     * up in the loaded sections, snapshots it for undo before changing it, then copies quantity
     * and per-group selections from editingOrderOffer. With no working copy these fall back to
     * quantity 1 and an empty map. It then persists the offer and closes the bottom sheet.
     */
    private fun addOrUpdateCartOffer(identifier: String?, remove: Boolean) {
        val offer = orderProductsSections?.findOfferById(identifier)

        if (remove) {
            removedOrderOffer = offer?.newCopy()
        }

        // The section object itself is mutated, so the in-memory cart already carries the new
        // values when the UI sections are rebuilt below.
        offer?.cartQuantity = if (remove) {
            0
        } else {
            editingOrderOffer?.cartQuantity ?: 1
        }

        offer?.cartSelectedProductsPerGroup = if (remove) {
            mutableMapOf()
        } else {
            editingOrderOffer?.cartSelectedProductsPerGroup ?: mutableMapOf()
        }

        DBCartPrefs.addOrUpdateCartOffer(offer)
        // Clearing the working copy ends editing; onItemAddOrUpdateToCart and
        // onItemCartQuantityUpdate ignore further calls until an item is opened again.
        editingOrderOffer = null
        updateState {
            it?.copy(
                cartSections = getOrderProductsUISections(),
                showMyoBottomsheet = false,
                answerMyoQuantity = null,
                sectionsUpdate = randomUUID()
            )
        }
    }

    /**
     * Product counterpart of addOrUpdateCartOffer. On removal, quantity becomes 0 and options and
     * comment are cleared. Otherwise all three come from editingOrderProduct, with quantity
     * falling back to 1.
     */
    private fun addOrUpdateCartProduct(identifier: String?, remove: Boolean) {
        val product = orderProductsSections?.findProductBySku(identifier)

        if (remove) {
            // The snapshot is taken before the fields below are changed, and it is what
            // revertRemoval later writes back.
            removedOrderProduct = product?.newCopy()
        }

        product?.cartQuantity = if (remove) {
            0
        } else {
            editingOrderProduct?.cartQuantity ?: 1
        }

        product?.cartOptions = if (remove) {
            null
        } else {
            editingOrderProduct?.cartOptions
        }

        product?.cartComment = if (remove) {
            null
        } else {
            editingOrderProduct?.cartComment
        }

        DBCartPrefs.addOrUpdateCartProduct(
            product = product,
        )
        editingOrderProduct = null
        updateState {
            it?.copy(
                cartSections = getOrderProductsUISections(),
                showMyoBottomsheet = false,
                answerMyoQuantity = null,
                sectionsUpdate = randomUUID()
            )
        }
    }

    /**
     * Handles a stepper change in the offer bottom sheet. Increases are first checked against the
     * offer's quantityLimit and rejected with a snackbar; decreases skip that check. Example: with
     * a limit of 3, stepping from 3 to 4 shows the max-quantity message and leaves the working
     * copy unchanged.
     */
    private fun changeCartQuantityOfOrderOffer(identifier: String?, quantity: Int) {
        if (quantity.greaterThan(editingOrderOffer?.cartQuantity)) {
            if (quantity.greaterThan(editingOrderOffer?.quantityLimit)) {
                updateState {
                    it?.copy(
                        showSnackbar = true, snackbar = getKmmString(
                            MR.strings.reached_max_quantity_message
                        )
                    )
                }
                return
            }
        }

        // Zero or negative quantities change nothing here; removal goes through
        // onItemAddOrUpdateToCart with remove set instead.
        if (quantity > 0) {
            // The button reads REMOVE while the chosen quantity matches what is already stored in
            // the cart, and UPDATE otherwise or when the offer is not found. Example: with 2
            // stored, picking 3 gives UPDATE and going back to 2 gives REMOVE.
            val cartButtonType = orderProductsSections?.findOfferById(identifier)
                ?.let { offer ->
                    if (offer.cartQuantity == quantity) CartButtonType.REMOVE else CartButtonType.UPDATE
                } ?: CartButtonType.UPDATE

            // Compared against the working copy before the next line overwrites it, so the text
            // follows the direction of the last step.
            val animationText =
                if (quantity.greaterThan(editingOrderOffer?.cartQuantity)) "+ 1" else "- 1"
            // Only the working copy changes; the cart itself stays untouched until the user
            // confirms.
            editingOrderOffer?.cartQuantity = quantity
            updateState {
                it?.copy(
                    showMyoBottomsheet = true,
                    quantityAnimation = true,
                    quantityAnimationChar = animationText,
                    answerMyoQuantity = MyoViewData(
                        identifier = identifier,
                        name = editingOrderOffer?.name,
                        img = editingOrderOffer?.img,
                        quantityString = editingOrderOffer?.getCartQuantityString(),
                        totalPriceString = editingOrderOffer?.getPriceForCartQuantityString(),
                        quantity = quantity,
                        myoProduct = null,
                        selectedMyoOption = null,
                        cartButtonType = cartButtonType
                    )
                )
            }
            syncPromotedProductsWithCart()
        }
    }

    /**
     * Product variant of changeCartQuantityOfOrderOffer. Here the upper bound is the product's
     * maxQuantity and the animation text comes from the product. The sheet also carries the Myo
     * product for the sku and the first selected option.
     */
    private fun changeCartQuantityOfOrderProduct(identifier: String?, quantity: Int) {

        if (quantity.greaterThan(editingOrderProduct?.cartQuantity)) {
            if (quantity.greaterThan(editingOrderProduct?.maxQuantity)) {
                updateState {
                    it?.copy(
                        showSnackbar = true, snackbar = getKmmString(
                            MR.strings.reached_max_quantity_message
                        )
                    )
                }
                return
            }
        }

        if (quantity > 0) {
            val cartButtonType = orderProductsSections?.findProductBySku(identifier)
                ?.let { product ->
                    if (product.cartQuantity == quantity) CartButtonType.REMOVE else CartButtonType.UPDATE
                } ?: CartButtonType.UPDATE

            val animationText =
                editingOrderProduct?.getQuantityAnimationText(quantity.greaterThan(editingOrderProduct?.cartQuantity))
            editingOrderProduct?.cartQuantity = quantity
            updateState {
                it?.copy(
                    showMyoBottomsheet = true,
                    quantityAnimation = true,
                    quantityAnimationChar = animationText,
                    answerMyoQuantity = MyoViewData(
                        identifier = identifier,
                        name = editingOrderProduct?.displayName,
                        img = editingOrderProduct?.image,
                        quantityString = editingOrderProduct?.getCartQuantityString(),
                        totalPriceString = editingOrderProduct?.getPriceForCartQuantityString(),
                        quantity = quantity,
                        myoProduct = DBMyoPrefs.getMyoProductBySku(identifier),
                        selectedMyoOption = editingOrderProduct?.cartOptions?.getOrNull(0),
                        cartButtonType = cartButtonType
                    )
                )
            }
        }
        // Unlike the offer path, this resync runs for any quantity that passes the max check,
        // including zero or below.
        syncPromotedProductsWithCart()
    }

    /**
     * Delegates to DBCartPrefs. first is the item count, used for emptiness, cartProductsNumber
     * and the guest disclaimer; second is the total price shown as totalPrice.
     */
    private fun getCartInfo(): Pair<Int, String> {
        return DBCartPrefs.getCartInfo()
    }

    /**
     * Returns the delivery charge passed to checkout. penaltyFee is kept in hundredths and divided
     * by 100, so 250 becomes 2.5. NORMAL delivery costs nothing once the progress bar is full,
     * EXPRESS always pays the fee, and any other or missing service pays 0.
     */
    private fun getDeliveryFee(): Double {
        return when (UserPrefs.deliveryPreferences?.selectedDeliveryService) {
            RemoteConfig.DeliveryServiceType.NORMAL -> {
                if (getProgressBarData().third == 1F) {
                    0.0
                } else {
                    (SessionPrefs.orderLimitations?.penaltyFee
                        ?: 0).toDouble() / 100
                }
            }

            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                (SessionPrefs.orderLimitations?.penaltyFee
                    ?: 0).toDouble() / 100
            }

            else -> 0.0
        }

    }

    /**
     * Loads the cart from the repository while the loader is shown. On success it stores the
     * sections and recomputes count, total, progress and the order button. On error it shows the
     * error and marks the cart empty. revertRemoval, bottomsheetClosed and returnedFromCheckout
     * use this path when they need a full reload.
     */
    private fun getOrderProducts() {
        showLoader(true)
        repository.getCartProductsAndOffers(
            completionBlock = { orderProductsSections ->
                this.orderProductsSections = orderProductsSections
                val cartInfo = getCartInfo()
                val progressBarData = getProgressBarData()

                updateState { state ->
                    state?.copy(
                        sectionsUpdate = randomUUID(),
                        cartSections = getOrderProductsUISections(),
                        isOrderButtonActive = isOrderButtonEnabled(progressBarData.third),
                        cartProductsNumber = cartInfo.first,
                        totalPrice = cartInfo.second,
                        deliveryProgressBarData = progressBarData.second,
                        progressBarValue = progressBarData.third,
                        showGuestCartDisclaimerVisible = cartInfo.first != 0 && !UserPrefs.isGuest
                    )
                }
                showLoader(false)
            },
            errorBlock = { error ->
                showLoader(false)
                showError(error)
                updateState {
                    // On failure the cart is shown as empty, but the guest disclaimer still
                    // follows the stored cart count.
                    it?.copy(
                        isEmpty = true,
                        showGuestCartDisclaimerVisible = getCartInfo().first != 0 && !UserPrefs.isGuest
                    )
                }
            })
    }

    /**
     * Built with forCart = true; a null section list is handed to the builder as it is.
     */
    private fun getOrderProductsUISections(): ArrayList<OrderProductsSectionUIModel>? {
        return orderProductsSections.buildOrderProductUIModels(forCart = true)
    }

    /**
     * Computes what the delivery progress bar shows, as (visible, label, value). The threshold
     * comes from the order limitations in hundredths: the minimum delivery total for NORMAL and
     * EXPRESS, and the take-away total for TAKE_AWAY. The value is the cart price divided by the
     * threshold, capped at 1. Example: a threshold of 1500 gives 15.0; a cart of 12.0 then gives
     * 0.8, and a cart of 20.0 gives 1.0.
     */
    private fun getProgressBarData(): Triple<Boolean, StringDesc, Float> {
        val serviceType = UserPrefs.deliveryPreferences?.selectedDeliveryService
        val serviceThresholdText = when (serviceType) {
            RemoteConfig.DeliveryServiceType.NORMAL -> {
                SessionPrefs.orderLimitations?.minimumAllowedDeliveryOrderTotalPrice
            }

            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                SessionPrefs.orderLimitations?.minimumAllowedDeliveryOrderTotalPrice
            }

            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> {
                SessionPrefs.orderLimitations?.minimumAllowedTakeAwayOrderTotalPrice
            }

            else -> null
        }
        // A missing limitation or service counts as a threshold of 0, which hides the bar through
        // showProgressBar.
        val serviceThreshold = (serviceThresholdText ?: 0) / 100.0
        val cartPriceDouble = DBCartPrefs.getCartPriceDouble()
        val progressBarValue = (cartPriceDouble / serviceThreshold).let {
            if (it > 1) {
                1.0
            } else {
                it
            }
        }
        val showProgressBar = serviceThreshold > 0
        // NORMAL uses the free-delivery texts and EXPRESS the minimum-order texts. Both switch to
        // their ok text once the value is exactly 1; otherwise they prefix the remaining amount
        // followed by a euro sign. Every other service gets an empty raw label.
        return when (serviceType) {
            RemoteConfig.DeliveryServiceType.NORMAL -> {
                Triple(
                    showProgressBar,
                    if (progressBarValue.toFloat() == 1F) {
                        getKmmString(MR.strings.cart_amount_for_free_delivery_ok)
                    } else {
                        RawStringDesc(
                            "${
                                calculateRemainingAmountForOrder(
                                    serviceThreshold,
                                    cartPriceDouble
                                )
                            }€ "
                        ) + getKmmString(MR.strings.cart_x_amount_for_free_delivery)
                    },
                    progressBarValue.toFloat()
                )
            }

            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                Triple(
                    showProgressBar,
                    if (progressBarValue.toFloat() == 1F) {
                        getKmmString(MR.strings.cart_amount_for_minimum_order_ok)
                    } else {
                        RawStringDesc(
                            "${
                                calculateRemainingAmountForOrder(
                                    serviceThreshold,
                                    cartPriceDouble
                                )
                            }€ "
                        ) + getKmmString(MR.strings.cart_x_amount_for_minimum_order)
                    },
                    progressBarValue.toFloat()
                )
            }

            else -> Triple(showProgressBar, RawStringDesc(""), progressBarValue.toFloat())
        }
    }

    private fun getPromotedUIProducts(): ArrayList<ProductsSectionUIModel> {
        return promotedProducts.buildProductsSectionsUIModels()
    }

    /**
     * Only EXPRESS delivery with the remote volume check switched on can fail. In that case the
     * repository's computed cart volume must not exceed the configured maximum, with a fixed
     * fallback when the config gives none. Every other case passes.
     */
    private fun isCartVolumeAcceptable(): Boolean {
        return when (UserPrefs.deliveryPreferences?.selectedDeliveryService) {
            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                if (AppPrefs.remoteConfig?.isMaximumOrderVolumeForExpressDeliveryEnabled == true) {
                    repository.calculateCartVolume(orderProductsSections) <=
                        (AppPrefs.remoteConfig?.maximumOrderVolumeForExpressDelivery?.toDouble() ?: 600.0)
                } else {
                    true
                }
            }

            else -> {
                true
            }
        }
    }

    /**
     * EXPRESS needs a full progress bar, meaning the minimum order total is reached; NORMAL and
     * every other or missing service always allow ordering.
     */
    private fun isOrderButtonEnabled(currentProgressBarValue: Float) =
        when (UserPrefs.deliveryPreferences?.selectedDeliveryService) {
            RemoteConfig.DeliveryServiceType.NORMAL -> {
                true
            }

            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                currentProgressBarValue == 1F
            }

            else -> {
                true
            }
        }

    /**
     * Opens the bottom sheet for an offer. The offer is copied out of the loaded sections, so
     * stepper changes do not touch the cart until confirmed. The button starts as REMOVE because
     * the quantity equals the stored one. If the offer is not found, the sheet still opens with
     * quantity 1 and null price strings.
     */
    private fun openMyoForOffer(orderProductUIModel: OrderProductUIModel) {
        editingOrderOffer =
            orderProductsSections?.findOfferById(orderProductUIModel.identifier)?.newCopy()
        val cartButtonType = CartButtonType.REMOVE
        val cartQuantity = editingOrderOffer?.cartQuantity ?: 1
        updateState {
            it?.copy(
                showMyoBottomsheet = true,
                answerMyoQuantity = MyoViewData(
                    identifier = orderProductUIModel.identifier,
                    name = orderProductUIModel.name,
                    img = orderProductUIModel.image,
                    quantityString = editingOrderOffer?.getCartQuantityString(),
                    totalPriceString = editingOrderOffer?.getPriceForCartQuantityString(),
                    quantity = cartQuantity,
                    myoProduct = null,
                    selectedMyoOption = null,
                    cartButtonType = cartButtonType
                )
            )
        }
    }

    /**
     * Product counterpart of openMyoForOffer; it also passes the Myo product for the sku and the
     * first stored option as the preselected choice.
     */
    private fun openMyoForProduct(orderProductUIModel: OrderProductUIModel) {
        editingOrderProduct =
            orderProductsSections?.findProductBySku(orderProductUIModel.identifier)?.newCopy()
        val cartButtonType = CartButtonType.REMOVE
        val cartQuantity = editingOrderProduct?.cartQuantity ?: 1
        updateState {
            it?.copy(
                showMyoBottomsheet = true,
                answerMyoQuantity = MyoViewData(
                    identifier = orderProductUIModel.identifier,
                    name = orderProductUIModel.name,
                    img = orderProductUIModel.image,
                    quantityString = editingOrderProduct?.getCartQuantityString(),
                    totalPriceString = editingOrderProduct?.getPriceForCartQuantityString(),
                    quantity = cartQuantity,
                    myoProduct = DBMyoPrefs.getMyoProductBySku(orderProductUIModel.identifier),
                    selectedMyoOption = editingOrderProduct?.cartOptions?.getOrNull(0),
                    cartButtonType = cartButtonType
                )
            )
        }
    }

    /**
     * Writes the removal snapshot back and reloads from the repository; clearing the snapshot
     * makes a second revert a no-op.
     */
    private fun revertRemovalOfCartOffer() {
        DBCartPrefs.addOrUpdateCartOffer(removedOrderOffer)
        removedOrderOffer = null
        getOrderProducts()
    }

    private fun revertRemovalOfCartProduct() {
        DBCartPrefs.addOrUpdateCartProduct(
            product = removedOrderProduct,
        )
        removedOrderProduct = null
        getOrderProducts()
    }

    private fun syncPromotedProductsWithCart() {
        updatePromotedProducts()
    }

    /**
     * Updates the in-memory sections from the stored cart, then rebuilds every cart-related state
     * field without a backend call. bottomsheetClosed, returnedFromProductDetails and
     * onRemoveUnavailableProductsConfirmation rely on it.
     */
    private fun syncSectionsWithCart() {
        DBCartPrefs.syncOrderProductsSectionsWithCart(orderProductsSections)
        val cartInfo = getCartInfo()
        val progressBarData = getProgressBarData()
        updateState { state ->
            state?.copy(
                isEmpty = cartInfo.first == 0,
                cartProductsNumber = cartInfo.first,
                totalPrice = cartInfo.second,
                showProgressBar = progressBarData.first,
                deliveryProgressBarData = progressBarData.second,
                progressBarValue = progressBarData.third,
                isOrderButtonActive = isOrderButtonEnabled(progressBarData.third),
                cartSections = getOrderProductsUISections(),
                sectionsUpdate = randomUUID(),
                showGuestCartDisclaimerVisible = cartInfo.first != 0 && !UserPrefs.isGuest,
            )
        }
    }


    /**
     * Applies the stored cart contents to the promoted products and, through onCartChanged,
     * refreshes totals and the promoted models. The count, total and progress values are read
     * before the sync call and used inside the callback.
     */
    private fun updatePromotedProducts() {
        val cartInfo = getCartInfo()
        val progressBarData = getProgressBarData()
        DBCartPrefs.syncProductsSectionsWithCart(promotedProducts, onCartChanged = {
            updateState { state ->
                state?.copy(
                    isEmpty = cartInfo.first == 0,
                    cartProductsNumber = cartInfo.first,
                    totalPrice = cartInfo.second,
                    showProgressBar = progressBarData.first,
                    deliveryProgressBarData = progressBarData.second,
                    progressBarValue = progressBarData.third,
                    isOrderButtonActive = isOrderButtonEnabled(progressBarData.third),
                    promotedProductsUIModels = getPromotedUIProducts(),
                    sectionsUpdate = randomUUID(),
                    showGuestCartDisclaimerVisible = cartInfo.first != 0 && !UserPrefs.isGuest,
                )
            }
        })
    }

    /**
     * Resets every bottom sheet and alert flag and drops both working copies, so later quantity or
     * confirm calls are ignored until an item is reopened.
     */
    override fun bottomsheetClosed() {
        editingOrderProduct = null
        editingOrderOffer = null
        updateState {
            it?.copy(
                showMyoBottomsheet = false,
                answerMyoQuantity = null,
                showPromotedProductsBottomsheet = false,
                showGuestAlert = false,
                isGuestAlertVisible = false,
                showListsBottomsheet = false,
            )
        }
        // After a promoted-view or lists-sheet action, the cart is reloaded through
        // getOrderProducts; otherwise only syncSectionsWithCart updates the loaded sections from
        // the stored cart.
        if (performedActionInsidePromotedProductsView) {
            performedActionInsidePromotedProductsView = false
            getOrderProducts()
        } else {
            syncSectionsWithCart()
        }
    }

    /**
     * Stepper on a promoted product. The update itself is delegated to performCartQuantityUpdate,
     * which reports back through three callbacks: a max-quantity snackbar, opening the details
     * screen, or a refresh of the promoted list.
     */
    override fun changeCartQuantityOfPromotedProduct(identifier: String?, cartQuantity: Int) {
        // The analytics event fires only when the requested quantity is exactly 1.
        if (cartQuantity == 1) {
            KmmCommunication.firebase?.sendEvent("CART_OFFER_ADDED")
        }

        // Marks the action so that closing the promoted sheet reloads the whole cart.
        performedActionInsidePromotedProductsView = true
        promotedProducts.findByIdentifier(identifier = identifier).performCartQuantityUpdate(
            newCartQuantity = cartQuantity,
            reachedMaxQuantity = {
                updateState {
                    it?.copy(
                        showSnackbar = true,
                        snackbar = getKmmString(MR.strings.reached_max_quantity_message)
                    )
                }
            },
            openProduct = { _ ->
                onPromotedProductClick(identifier)
            },
            updateState = {
                updatePromotedProducts()
            }
        )
    }

    /**
     * Login and register send the same flow event; isLoggingIn in the shared prefs tells the guest
     * screen which mode to open.
     */
    override fun goToLogin() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(
                isLoggingIn = true,
            )
        sendEvent(KmmCartFlow.GoToGuestLogin)
    }

    /**
     * Points the products menu at the category with the lowest index, treating a missing index as
     * -1 so such a category comes first. Example: indexes null, 0 and 2 pick the one with null. It
     * then replaces the first three values of the existing or default menu prefs, asks the menu to
     * switch to products and closes the cart.
     */
    override fun goToProductsMenuClicked() {
        ViewModelPrefs.productMenuPrefs =
            (ViewModelPrefs.productMenuPrefs ?: KmmProductsMenuViewModel.Prefs()).copy(AppPrefs.categoriesTree?.minByOrNull {  it.index ?: -1 }?.id, "CATEGORY_TYPE_ALL", null)
        ViewModelPrefs.menuPrefs =
            KmmMenuViewModel.Prefs(goToProductsMenu = true)
        sendEvent(KmmCartFlow.CloseScreen)
    }

    override fun goToRegister() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(
                isLoggingIn = false,
            )
        sendEvent(KmmCartFlow.GoToGuestLogin)
    }

    override fun goToServicePreferencesSelection() {
        sendEvent(KmmCartFlow.GoToDeliveryOptions)
    }

    /**
     * Starts the screen from scratch. It replaces any existing state with one built from the
     * stored cart, then loads the sections asynchronously. On a first run promotedProducts is
     * still empty, so the promoted view starts hidden until the config arrives. init also runs
     * again on every delivery-preference change.
     */
    override fun init() {
        KmmCommunication.firebase?.sendEvent("CART_REACH")
        val cartInfo = getCartInfo()
        val progressBarData = getProgressBarData()
        updateState { _ ->
            KmmCartState(
                isEmpty = cartInfo.first == 0,
                cartProductsNumber = cartInfo.first,
                totalPrice = cartInfo.second,
                showProgressBar = progressBarData.first,
                deliveryProgressBarData = progressBarData.second,
                progressBarValue = progressBarData.third,
                isOrderButtonActive = isOrderButtonEnabled(progressBarData.third),
                showPromotedProductsView = promotedProducts.isNotEmpty(),
                promotedProductsIcon = "",
                promotedProductsTitle = "",
                promotedProductsSubtitle = "",
                promotedProductsUIModels = getPromotedUIProducts(),
                showGuestCartDisclaimerVisible = cartInfo.first != 0 && !UserPrefs.isGuest,
            )
        }
        getOrderProducts()

        // Promoted products are requested only for signed-in users.
        if (!UserPrefs.isGuest) {
            fetchCartPromotedProductsConfig()
        }
    }

    /**
     * Two-step load. First, the config decides visibility and header texts and sets
     * loadingConfigs. Then the promoted items are fetched with that config, and loadingConfigs is
     * cleared once they are stored.
     */
    private fun fetchCartPromotedProductsConfig() {
        repository.fetchCartPromotedProductsConfig(
            completionBlock = { config ->
                updateState {
                    it?.copy(
                        showPromotedProductsView = config.enabled == true,
                        promotedProductsIcon = config.icon,
                        promotedProductsTitle = config.title,
                        promotedProductsSubtitle = config.subtitle,
                        loadingConfigs = true,
                    )
                }

                repository.getCartPromotedProductsAndOffers(cartPromotedProductsConfig = config) { promotedProducts ->
                    this.promotedProducts = promotedProducts

                    updateState { state ->
                        state?.copy(
                            loadingConfigs = false,
                            sectionsUpdate = randomUUID(),
                            promotedProductsUIModels = getPromotedUIProducts(),
                        )
                    }
                }
            }
        )
    }


    override fun listsBottomsheetClosed() {
        updateState { it?.copy(showListsBottomsheet = false) }
    }

    /**
     * Acts only when the lists sheet prefs carry a sku; that single sku seeds the new-list screen.
     */
    override fun onAddNewList() {
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku?.let { productSku ->
            ViewModelPrefs.ListsRelated.createOrRenameListsPrefs =
                KmmCreateOrRenameListViewModel.Prefs(
                    productSkus = arrayListOf(productSku)
                )
            sendEvent(KmmCartFlow.GoToAddNewList)
        }
    }

    override fun onCloseScreen() {
        // Logs the same bounce event that returnedFromCheckout sends when the order flow is
        // closed.
        KmmCommunication.firebase?.sendEvent("CART_BOUNCE")
        sendEvent(KmmCartFlow.CloseScreen)
    }

    /**
     * Runs a series of checks before checkout, in order, and only the first failing check acts:
     * service not available, unavailable products or offers, cart volume too large, guest user.
     * Only when all pass are the cart items flattened into the checkout prefs and checkout opened.
     * Missing service availability counts as available, and missing sections count as having no
     * unavailable items.
     */
    override fun onContinueToCheckoutClick() {
        val unavailableProducts =
            orderProductsSections?.any {
                it.items.any { item ->
                    (item.product?.isAvailable == false) ||
                        (item.offer?.isAvailable == false)
                }
            } ?: false
        val timeStampAvailable = UserPrefs.deliveryPreferences?.isServiceAvailable ?: true
        when {
            timeStampAvailable.not() -> {
                sendEvent(
                    KmmCartFlow.ShowDialogForNonAvailableService(
                        message = getKmmString(MR.strings.cart_dialog_not_available_service_message),
                        positiveButtonText = getKmmString(MR.strings.cart_dialog_not_available_service_positive),
                        negativeButtonText = getKmmString(MR.strings.cart_dialog_not_available_services_negative),
                    )
                )
            }

            unavailableProducts -> {
                sendEvent(
                    KmmCartFlow.ShowDialogForNonAvailableProducts(
                        message = getKmmString(MR.strings.cart_dialog_not_available_products_message),
                        positiveButtonText = getKmmString(MR.strings.cart_dialog_not_available_products_positive),
                        negativeButtonText = getKmmString(MR.strings.cart_dialog_not_available_products_negative),
                    )
                )
            }

            // The service name is shown with its first letter upper-cased, so express delivery
            // becomes Express delivery.
            !isCartVolumeAcceptable() -> {
                sendEvent(
                    KmmCartFlow.ShowDialogForExceededCartVolume(
                        message = getKmmString(
                            MR.strings.cart_dialog_exceeded_capacity_message_for_selected_delivery,
                            inputStrings = arrayOf(
                                "${
                                    UserPrefs.deliveryPreferences?.selectedDeliveryService
                                        ?.serviceFullName
                                        ?.first()?.uppercase()
                                }${UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName?.substring(
                                    1
                                )}"
                            )
                        ),
                        positiveButtonText = getKmmString(MR.strings.ok),
                    )
                )
            }

            UserPrefs.isGuest == true -> {
                updateState {
                    it?.copy(
                        showGuestAlert = true,
                        bottomSheetTitle = getKmmString(MR.strings.guest_user_must_login_for_checkout_title),
                        bottomSheetText = getKmmString(MR.strings.guest_user_must_login_for_checkout_text),
                        isGuestAlertVisible = true,
                    )
                }
            }

            else -> {
                // All items of all sections are handed to checkout in section order.
                val extractedProducts = arrayListOf<OrderProductItem>()
                this.orderProductsSections?.forEach {
                    extractedProducts.addAll(it.items)
                }

                val currentUser = UserPrefs.user

                // Falls back to the first saved address when the selected one is not among the user's addresses
                if (!currentUser?.userAddressList.isNullOrEmpty() && UserPrefs.deliveryPreferences?.selectedDeliveryAddress !in (
                        currentUser?.userAddressList
                            ?: listOf()
                        )
                ) {
                    UserPrefs.deliveryPreferences =
                        UserPrefs.deliveryPreferences?.copy(
                            selectedDeliveryAddress = UserPrefs.user?.userAddressList?.get(
                                0
                            )
                        )
                }

                // The earlier checkout prefs, or a default built here, supply the choices the user
                // may already have made. The product list and delivery fee are always taken fresh
                // from the cart.
                val checkoutPrefs = ViewModelPrefs.checkoutPrefs
                        ?: KmmCheckoutViewModel.Prefs(
                            extractedProducts = extractedProducts,
                            deliveryPenalty = getDeliveryFee(),
                        )
                ViewModelPrefs.checkoutPrefs = KmmCheckoutViewModel.Prefs(
                    extractedProducts = extractedProducts,
                    deliveryServiceType = checkoutPrefs.deliveryServiceType,
                    deliveryPenalty = getDeliveryFee(),
                    selectedDeliveryAddress = checkoutPrefs.selectedDeliveryAddress,
                    selectedTakeAwayShop = checkoutPrefs.selectedTakeAwayShop,
                    useNewPaymentCard = checkoutPrefs.useNewPaymentCard,
                    timeSlotsUIModels = checkoutPrefs.timeSlotsUIModels,
                    invoiceData = checkoutPrefs.invoiceData,
                )
                sendEvent(KmmCartFlow.GoToCheckout)
            }
        }

    }

    /**
     * Deactivating the three listeners stops their callbacks from reaching this view model after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listsUpdateListener?.deactivate()
        deliveryPreferencesListener?.deactivate()
        prefsListener.deactivate()
    }

    /**
     * Confirm action of the bottom sheet and of swipe removal. Whichever working copy is set
     * decides whether an offer or a product is written; with neither set, nothing is written but
     * the totals are still refreshed. The undo snackbar appears only when an item is removed and
     * informUserOnRemove is true.
     */
    override fun onItemAddOrUpdateToCart(
        identifier: String?,
        remove: Boolean,
        informUserOnRemove: Boolean,
    ) {
        if (editingOrderOffer != null) {
            addOrUpdateCartOffer(
                identifier = identifier,
                remove = remove
            )
        } else if (editingOrderProduct != null) {
            addOrUpdateCartProduct(
                identifier = identifier,
                remove = remove
            )
        }
        val cartInfo = getCartInfo()
        val progressBarData = getProgressBarData()
        updateState { state ->
            state?.copy(
                isEmpty = cartInfo.first == 0,
                cartProductsNumber = cartInfo.first,
                totalPrice = cartInfo.second,
                showProgressBar = progressBarData.first,
                deliveryProgressBarData = progressBarData.second,
                progressBarValue = progressBarData.third,
                isOrderButtonActive = isOrderButtonEnabled(progressBarData.third),
                showSnackbar = remove && informUserOnRemove,
                snackbar = if (remove && informUserOnRemove) {
                    getKmmString(
                        MR.strings.cart_product_removed_snackbar
                    )
                } else {
                    null
                },
                snackbarAction = if (remove && informUserOnRemove) {
                    getKmmString(
                        MR.strings.cart_product_removed_snackbar_action
                    )
                } else {
                    null
                },
                showGuestCartDisclaimerVisible = cartInfo.first != 0 && !UserPrefs.isGuest,
            )
        }
        syncPromotedProductsWithCart()
    }

    /**
     * Special offers and plain products open different sheets because they are looked up by offer
     * id and by sku respectively.
     */
    override fun onItemButtonClick(orderProductUIModel: OrderProductUIModel) {
        if (orderProductUIModel.isSpecialOffer) {
            openMyoForOffer(orderProductUIModel = orderProductUIModel)
        } else {
            openMyoForProduct(orderProductUIModel = orderProductUIModel)
        }
    }

    /**
     * Handles picking a Myo option in the sheet. The button reads UPDATE when the new option
     * differs from the current first option, and REMOVE when it is the same. A null option clears
     * the options. Only editingOrderProduct is changed, so for an offer only the state update
     * happens.
     */
    override fun onItemCartMyoUpdate(identifier: String?, myoOption: MakeYourOwnOptionsModel?) {
        val cartButtonType =
            if (editingOrderProduct?.cartOptions?.getOrNull(0) != myoOption) {
                CartButtonType.UPDATE
            } else {
                CartButtonType.REMOVE
            }

        editingOrderProduct?.cartOptions =
            if (myoOption != null) arrayListOf(myoOption) else null
        updateState {
            it?.copy(
                showMyoBottomsheet = true,
                answerMyoQuantity = MyoViewData(
                    identifier = identifier,
                    name = editingOrderProduct?.displayName,
                    img = editingOrderProduct?.image,
                    quantityString = editingOrderProduct?.getCartQuantityString(),
                    totalPriceString = editingOrderProduct?.getPriceForCartQuantityString(),
                    quantity = editingOrderProduct?.cartQuantity ?: 1,
                    myoProduct = DBMyoPrefs.getMyoProductBySku(identifier),
                    selectedMyoOption = myoOption,
                    cartButtonType = cartButtonType
                )
            )
        }
        syncPromotedProductsWithCart()
    }

    /**
     * Routes stepper changes to the offer or product handler, depending on which working copy is
     * set; with neither set, the change is ignored.
     */
    override fun onItemCartQuantityUpdate(identifier: String?, quantity: Int) {
        if (editingOrderOffer != null) {
            changeCartQuantityOfOrderOffer(
                identifier = identifier,
                quantity = quantity
            )
        } else if (editingOrderProduct != null) {
            changeCartQuantityOfOrderProduct(
                identifier = identifier,
                quantity = quantity
            )
        }
    }

    /**
     * Replaces the details stack with a single entry, so the details screen starts from this item
     * alone.
     */
    override fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel) {
        val prefs = KmmProductDetailsViewModel.Prefs(
            orderProductUIModel.identifier,
            orderProductUIModel.isSpecialOffer,
        )
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(prefs)
        sendEvent(KmmCartFlow.GoToProductDetails)
    }

    /**
     * Opening a promoted item counts as a promoted-view action, so the cart is reloaded when the
     * sheet closes. The details prefs mark it as an offer only when the found model is an
     * OfferModelV3, and as a product when nothing is found.
     */
    override fun onPromotedProductClick(identifier: String?) {
        KmmCommunication.firebase?.sendEvent("CART_OFFER_ADDED")
        performedActionInsidePromotedProductsView = true
        val product = promotedProducts.findByIdentifier(identifier)

        val prefs = KmmProductDetailsViewModel.Prefs(
            identifier,
            product is OfferModelV3,
        )

        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(prefs)
        sendEvent(KmmCartFlow.GoToProductDetails)
    }

    override fun onPromotedProductsBannerClick() {
        KmmCommunication.firebase?.sendEvent("CART_OFFERS_VISIT")
        updateState {
            it?.copy(
                showPromotedProductsBottomsheet = true,
            )
        }
    }

    override fun onQuantityAnimationClosed() {
        updateState {
            it?.copy(quantityAnimation = false, quantityAnimationChar = null)
        }
    }

    /**
     * Removes every unavailable item from the stored cart, then runs the checkout checks again so
     * the next check, or checkout itself, follows. An item whose product and offer are both
     * unavailable is recorded by its product sku only. A null sku or id is added as the string
     * null.
     */
    override fun onRemoveUnavailableProductsConfirmation() {
        val unavailableProducts = arrayListOf<String>()
        val unavailableOffers = arrayListOf<String>()

        this.orderProductsSections?.forEach { productsSection ->
            productsSection.items.forEach { item ->
                when {
                    item.product?.isAvailable == false -> {
                        unavailableProducts.add(item.product?.sku.toString())
                    }

                    item.offer?.isAvailable == false -> {
                        unavailableOffers.add(item.offer?.id.toString())
                    }
                }
            }
        }
        DBCartPrefs.removeCartProductsBySku(skus = unavailableProducts)
        DBCartPrefs.removeCartOffersByOfferId(unavailableOffers)
        syncSectionsWithCart()
        onContinueToCheckoutClick()
    }

    /**
     * Sends every product sku of the cart to the new-list screen and arms showSnackbar, so the
     * lists update that follows shows the changes-made snackbar.
     */
    override fun onToolbarListIconClick() {
        val productSkus = orderProductsSections.getProductSkus()
        showSnackbar = true
        ViewModelPrefs.ListsRelated.createOrRenameListsPrefs = KmmCreateOrRenameListViewModel.Prefs(
            productSkus = productSkus,
            isFromCart = true,
        )
        sendEvent(KmmCartFlow.GoToAddNewList)
    }

    /**
     * Swipe removal sets the section object itself as the working copy, without taking a copy. It
     * then removes the item through onItemAddOrUpdateToCart, using the default informUserOnRemove
     * declared in KmmCartIntents.
     */
    override fun removeProductFromCartWithSwipe(orderProductUIModel: OrderProductUIModel) {
        if (orderProductUIModel.isSpecialOffer) {
            editingOrderOffer =
                orderProductsSections?.findOfferById(offerId = orderProductUIModel.identifier)
        } else {
            editingOrderProduct =
                orderProductsSections?.findProductBySku(sku = orderProductUIModel.identifier)
        }
        onItemAddOrUpdateToCart(
            identifier = orderProductUIModel.identifier,
            remove = true,
        )
        updateState {
            it?.copy(
                isEmpty = getCartInfo().first == 0,
                showGuestCartDisclaimerVisible = getCartInfo().first != 0 && !UserPrefs.isGuest,
            )
        }
    }

    /**
     * Re-reads the shared cart prefs into prefs. closeOrderFlow closes the cart; otherwise the
     * cart is reloaded from the repository.
     */
    override fun returnedFromCheckout() {
        prefs = ViewModelPrefs.cartPrefs
        if (prefs?.closeOrderFlow == true) {
            KmmCommunication.firebase?.sendEvent("CART_BOUNCE")
            sendEvent(KmmCartFlow.CloseScreen)
        } else {
            getOrderProducts()
        }
    }

    /**
     * Resyncs both the loaded sections and the promoted list from the stored cart without a
     * backend call.
     */
    override fun returnedFromProductDetails() {
        syncSectionsWithCart()
        syncPromotedProductsWithCart()
    }

    /**
     * Restores whichever snapshot exists, offer first, and clears the snackbar. The repository
     * reload inside the revert runs asynchronously, so the totals here come straight from
     * DBCartPrefs, and each getCartInfo and getProgressBarData call rereads the store.
     */
    override fun revertRemoval() {
        when {
            removedOrderOffer != null -> {
                revertRemovalOfCartOffer()
            }

            removedOrderProduct != null -> {
                revertRemovalOfCartProduct()
            }
        }
        updateState {
            it?.copy(
                isEmpty = getCartInfo().first == 0,
                cartProductsNumber = getCartInfo().first,
                totalPrice = getCartInfo().second,
                showProgressBar = getProgressBarData().first,
                deliveryProgressBarData = getProgressBarData().second,
                progressBarValue = getProgressBarData().third,
                isOrderButtonActive = isOrderButtonEnabled(getProgressBarData().third),
                showSnackbar = false,
                snackbar = null,
                snackbarAction = null,
                showGuestCartDisclaimerVisible = getCartInfo().first != 0 && !UserPrefs.isGuest,
            )
        }
        syncPromotedProductsWithCart()
    }

    /**
     * Opening the lists sheet for one sku marks a promoted-view action, so closing the sheet
     * reloads the cart, and disarms the lists snackbar.
     */
    override fun showListsBottomSheet(sku: String?) {
        performedActionInsidePromotedProductsView = true
        showSnackbar = false
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = KmmListsBottomSheetViewModel.Prefs(
            productSku = sku,
            startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.CART
        )
        updateState { it?.copy(showListsBottomsheet = true) }
    }

    /**
     * Closing the snackbar ends the undo window by dropping both removal snapshots.
     */
    override fun snackbarClosed() {
        removedOrderProduct = null
        removedOrderOffer = null
        updateState { it?.copy(showSnackbar = false, snackbar = null, snackbarAction = null) }
    }

    /**
     * Serializable cart prefs kept in ViewModelPrefs.cartPrefs: returnedFromCheckout reads
     * closeOrderFlow, and the prefs listener reads closeListsBottomsheet.
     */
    @Serializable
    data class Prefs(
        val closeOrderFlow: Boolean = false,
        val closeListsBottomsheet: Boolean = false,
    ) : BaseViewModelPrefs {
        /**
         * Clearing resets the shared slot, not just this instance.
         */
        override fun clear() {
            ViewModelPrefs.cartPrefs = null
        }
    }
}
