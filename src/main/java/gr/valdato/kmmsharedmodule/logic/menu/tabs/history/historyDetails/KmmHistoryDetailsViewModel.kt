/*
 * Runs the screen that lists one past order's products and offers and lets the user put them back
 * in the cart. The order is read from prefs at construction. init builds the header state, then
 * loads the order's sections through the repository into orderProductsAndOffers, and every list
 * refresh is rebuilt from those sections. Opening an item stores a working copy in
 * editingOrderProduct or editingOrderOffer. The later quantity, option and add/remove callbacks
 * act on whichever copy is set, and they do nothing when neither is set. Cart writes go to
 * DBCartPrefs and are then copied onto the loaded entries so the rebuilt list shows them.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.areProductsNotInCartPresent
import gr.valdato.kmmsharedmodule.utils.buildOrderProductUIModels
import gr.valdato.kmmsharedmodule.utils.findOrderOfferById
import gr.valdato.kmmsharedmodule.utils.findOrderProductBySku
import gr.valdato.kmmsharedmodule.utils.getCartQuantityString
import gr.valdato.kmmsharedmodule.utils.getPriceForCartQuantityString
import gr.valdato.kmmsharedmodule.utils.getPriceForQuantityString
import gr.valdato.kmmsharedmodule.utils.getQuantity
import gr.valdato.kmmsharedmodule.utils.getQuantityAnimationText
import gr.valdato.kmmsharedmodule.utils.getQuantityString
import gr.valdato.kmmsharedmodule.utils.getTotalPriceString
import gr.valdato.kmmsharedmodule.utils.getTotalProductsCount
import gr.valdato.kmmsharedmodule.utils.maxQuantity
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.isInCart
import gr.valdato.kmmsharedmodule.utils.lessThan
import gr.valdato.kmmsharedmodule.utils.reachedMaxQuantity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString

/**
 * Milliseconds to wait before showing the error dialogue when there is no order id; 2000L is two
 * seconds.
 */
private const val ERROR_DIALOGUE_DELAY = 2000L

/**
 * Both collaborators are constructor parameters with defaults, so another prefs object or
 * repository can be passed in. By default prefs is the shared ViewModelPrefs.historyDetailsPrefs.
 */
class KmmHistoryDetailsViewModel(
    override var prefs: Prefs? = ViewModelPrefs.historyDetailsPrefs,
    private var repository: KmmHistoryDetailsRepo =
        KmmHistoryDetailsRepo(),
) :
    KmmBaseViewModel<KmmHistoryDetailsViewModel.Prefs, KmmHistoryDetailsState, KmmHistoryDetailsFlow>(),
    KmmHistoryDetailsIntents {

    /**
     * Holds the sections returned by the repository. It stays null until the first successful
     * load, and buildOrderProductUIModels is still called on it while null.
     */
    private var orderProductsAndOffers: List<OrderProductsSectionModel>? = null
    /**
     * Working copy, made with newCopy, of the product being edited in the Myo view. Quantity and
     * option edits stay here until addOrUpdateCartProduct copies them onto the loaded entry.
     */
    private var editingOrderProduct: OrderProductItem? = null
    /**
     * Offer counterpart of editingOrderProduct. When both are set, the routing methods check this
     * one first.
     */
    private var editingOrderOffer: OrderProductItem? = null

    /**
     * Read once at construction; a later reassignment of the prefs does not change it.
     */
    private val order = prefs?.previousOrder

    /**
     * Rebuilds the item models from the stored sections whenever lists in DBListsPrefs change. The
     * new randomString makes the state differ even if the models compare equal.
     */
    private val listsUpdateListener =
        DBListsPrefs.onListsUpdate {
            updateState {
                it?.copy(orderProducts = getOrderProductUIModels(), randomString = randomUUID())
            }
        }


    /**
     * Fires on changes to the HISTORY_DETAILS_PREFS key. It reads
     * ViewModelPrefs.historyDetailsPrefs directly rather than this instance's prefs field, and
     * acts only when closeListsBottomsheet is true.
     */
    private val prefsListener = PrefsListener<Prefs>(ViewModelPrefs.HISTORY_DETAILS_PREFS) {
        ViewModelPrefs.historyDetailsPrefs?.let {
            if (it.closeListsBottomsheet) {
                repository.handleListsBottomSheetClosure(
                    this,
                    this@KmmHistoryDetailsViewModel::listsBottomsheetClosed,
                    {
                        // Confirms the list change with a success snackbar carrying the localized
                        // list-changes message.
                        updateState { state ->
                            state?.copy(
                                shouldShowSuccessSnackbar = true,
                                successSnackbarString = MR.strings.list_changes_have_been_made.getKmmString()
                            )
                        }

                        // Resets the flag so the closure is handled once. If this reassignment
                        // notifies the listener again, the false flag makes that call a no-op.
                        ViewModelPrefs.historyDetailsPrefs = ViewModelPrefs.historyDetailsPrefs?.copy(closeListsBottomsheet = false)
                    }
                )
            }
        }
    }

    /**
     * Replaces whatever state exists with one built from the order header. The item list arrives
     * later from getOrderProducts. Until then the models are usually null, so shouldEnableAddAll
     * falls back to false.
     */
    override fun init() {
        updateState {
            KmmHistoryDetailsState(
                shouldShowMyo = false,
                myoViewData = null,
                orderNumber = order?.friendlyId,
                orderInfoUIModel = repository.buildOrderInfoUIModel(order),
                totalProductsCount = order.getTotalProductsCount(),
                totalPrice = order?.getTotalPriceString(),
                shouldEnableAddAll = getOrderProductUIModels()?.areProductsNotInCartPresent() ?: false
            )
        }
        // Loading starts only after a non-null state exists, because the completion block copies
        // the current state and would produce null if there were none.
        getOrderProducts()
    }

    /**
     * Deactivates both listeners so lists or prefs changes stop updating this instance after
     * teardown. listsUpdateListener needs a safe call because its value is nullable.
     */
    override fun onDestroy() {
        super.onDestroy()
        listsUpdateListener?.deactivate()
        prefsListener.deactivate()
    }

    /**
     * The single place list models are built from orderProductsAndOffers. Because of that,
     * in-place cart changes on the loaded entries appear in the next refresh.
     */
    private fun getOrderProductUIModels() =
        orderProductsAndOffers.buildOrderProductUIModels(false)

    /**
     * Shows the error right away when an order is already loaded; otherwise waits
     * [ERROR_DIALOGUE_DELAY] milliseconds before showing an error dialogue.
     */
    private suspend fun showOrderProductsError(
        coroutineScope: CoroutineScope,
        error: KmmErrorWrapperModel
    ) {
        // A null or empty order id takes the delayed path: it waits two seconds, hides the loader
        // and emits ShowErrorDialogue with the server's user message, the default message and the
        // localized OK label. Any other id hides the loader and hands the error to the base
        // showError.
        if (order?.id.isNullOrEmpty()) {
            delay(ERROR_DIALOGUE_DELAY)
            showLoader(false)
            sendEvent(
                KmmHistoryDetailsFlow.ShowErrorDialogue(
                    error.errorModel?.userMessage,
                    error.defaultErrorMessage,
                    MR.strings.ok.getString()
                )
            )
        } else {
            showLoader(false)
            showError(error)
        }
    }

    /**
     * The loader stays visible until either the completion block or showOrderProductsError hides
     * it. The order id may be null and is passed on unchanged.
     */
    private fun getOrderProducts() {
        showLoader(true)
        val orderId = order?.id
        // On success it stores the sections, rebuilds the list and sets Add all to whatever
        // areProductsNotInCartPresent reports, or false when there are no models.
        repository.getOrderProductsAndOffers(
            orderId = orderId,
            completionBlock = {
                orderProductsAndOffers = it
                updateState { current ->
                    current?.copy(
                        orderProducts = getOrderProductUIModels(),
                        shouldEnableAddAll = getOrderProductUIModels()
                            ?.areProductsNotInCartPresent() ?: false
                    )
                }
                showLoader(false)
            },
            errorBlock = { error ->
                MainScope().launch {
                    // showOrderProductsError suspends for the delay, so it runs in a newly created
                    // MainScope coroutine rather than in the callback.
                    showOrderProductsError(this, error)
                }
            }
        )
    }

    /**
     * Writes the lists sheet prefs, with the sku and HISTORY_DETAILS as starting point, before
     * raising the flag that shows the sheet. onAddNewList later reads the sku back from these
     * prefs.
     */
    override fun showListsBottomsheet(sku: String?) {
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = KmmListsBottomSheetViewModel.Prefs(
            productSku = sku,
            startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.HISTORY_DETAILS
        )

        updateState {
            it?.copy(
                showListBottomsheet = true
            )
        }
    }

    /**
     * Reuses the sku stored by showListsBottomsheet as a one-item list for the create-list screen.
     * With no sheet prefs or a null sku it returns without navigating.
     */
    override fun onAddNewList() {
        val productSku = ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku ?: return
        ViewModelPrefs.ListsRelated.createOrRenameListsPrefs = KmmCreateOrRenameListViewModel.Prefs(
            productSkus = arrayListOf(productSku)
        )

        sendEvent(KmmHistoryDetailsFlow.GoToAddNewList)
    }

    override fun onScreenClose() {
        sendEvent(KmmHistoryDetailsFlow.CloseScreen)
    }

    /**
     * Called directly by the UI, and also passed by reference to the repository when the prefs
     * listener handles a sheet closure.
     */
    override fun listsBottomsheetClosed() {
        updateState {
            it?.copy(
                showListBottomsheet = false
            )
        }
    }

    /**
     * Clears the message together with the flag so a later snackbar never shows a stale text.
     */
    override fun snackbarClosed() {
        updateState {
            it?.copy(
                shouldShowSuccessSnackbar = false,
                successSnackbarString = null
            )
        }
    }

    /**
     * Looks up the offer by the model's identifier and edits a copy. An offer already in the cart
     * shows its cart quantity and price with a REMOVE button; otherwise it shows the ordered
     * quantity and price with ADD. The quantity falls back to 1 when both are null, and offers
     * carry no Myo product or option.
     */
    private fun openMyoForOffer(orderProductUIModel: OrderProductUIModel) {
        val orderOffer = orderProductsAndOffers?.findOrderOfferById(orderProductUIModel.identifier)
        editingOrderOffer = orderOffer?.newCopy()

        // A missing offer or copy counts as not in the cart, which selects the ADD path.
        val isInCart = editingOrderOffer?.offer?.isInCart() ?: false

        if (isInCart) {
            // Logs through KmmCommunication.firebase only when it is set; the event distinguishes
            // a quantity change from a fresh add.
            KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_PRODUCT_QUANTITY_MODIFIED")
        } else {
            KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_PRODUCT_ADD")
        }

        val cartButtonType = if (isInCart) CartButtonType.REMOVE else CartButtonType.ADD
        val quantityString = if (isInCart) editingOrderOffer?.offer?.getCartQuantityString() else editingOrderOffer?.orderOffer?.getQuantityString()
        val totalPriceString = if (isInCart) editingOrderOffer?.offer?.getPriceForCartQuantityString() else editingOrderOffer?.orderOffer?.getPriceForQuantityString()
        val quantity = (if (isInCart) editingOrderOffer?.offer?.cartQuantity else editingOrderOffer?.orderOffer?.quantity) ?: 1

        updateState {
            it?.copy(
                shouldShowMyo = true,
                myoViewData = MyoViewData(
                    identifier = orderProductUIModel.identifier,
                    name = orderProductUIModel.name,
                    img = orderProductUIModel.image,
                    quantityString = quantityString,
                    totalPriceString = totalPriceString,
                    quantity = quantity,
                    myoProduct = null,
                    selectedMyoOption = null,
                    cartButtonType = cartButtonType
                )
            )
        }
    }

    /**
     * Product version of openMyoForOffer, looked up by sku. It also fetches the Myo product from
     * DBMyoPrefs and preselects the first option, taken from the cart options when the product is
     * in the cart and from the ordered options otherwise.
     */
    private fun openMyoForProduct(orderProductUIModel: OrderProductUIModel) {
        val orderProduct =
            orderProductsAndOffers?.findOrderProductBySku(orderProductUIModel.identifier)
        editingOrderProduct = orderProduct?.newCopy()

        val isInCart = editingOrderProduct?.product?.isInCart() ?: false

        if (isInCart) {
            KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_PRODUCT_QUANTITY_MODIFIED")
        } else {
            KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_PRODUCT_ADD")
        }

        val cartButtonType = if (isInCart) CartButtonType.REMOVE else CartButtonType.ADD
        val quantityString = if (isInCart) editingOrderProduct?.product?.getCartQuantityString() else editingOrderProduct?.orderProduct?.getQuantityString()
        val totalPriceString = if (isInCart) editingOrderProduct?.product?.getPriceForCartQuantityString() else editingOrderProduct?.orderProduct?.getPriceForQuantityString()
        // Example: a product not in the cart that was ordered with quantity 3 opens at 3; if
        // getQuantity returns null, it opens at 1.
        val quantity = (if (isInCart) editingOrderProduct?.product?.cartQuantity else editingOrderProduct?.orderProduct?.getQuantity()) ?: 1
        val myoOption = if (isInCart) editingOrderProduct?.product?.cartOptions?.getOrNull(
            0
        ) else editingOrderProduct?.orderProduct?.options?.getOrNull(0)

        updateState {
            it?.copy(
                shouldShowMyo = true,
                myoViewData = MyoViewData(
                    identifier = orderProductUIModel.identifier,
                    name = orderProductUIModel.name,
                    img = orderProductUIModel.image,
                    quantityString = quantityString,
                    totalPriceString = totalPriceString,
                    quantity = quantity,
                    myoProduct = DBMyoPrefs.getMyoProductBySku(orderProductUIModel.identifier),
                    selectedMyoOption = myoOption,
                    cartButtonType = cartButtonType
                )
            )
        }
    }

    /**
     * Replaces any existing product details stack with a single entry for this item.
     */
    override fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel) {
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(
            KmmProductDetailsViewModel.Prefs(
                skuOrOfferId = orderProductUIModel.identifier,
                isOffer = orderProductUIModel.isSpecialOffer
            )
        )
        sendEvent(KmmHistoryDetailsFlow.GoToProductDetails)
    }

    /**
     * The offer lookup and copy run for every click, including product clicks. For choice offers
     * the in-cart test is compared to false, so a choice offer whose copy is null falls through to
     * the Myo path instead of going to product details.
     */
    override fun onItemButtonClick(orderProductUIModel: OrderProductUIModel) {
        val orderOffer = orderProductsAndOffers?.findOrderOfferById(orderProductUIModel.identifier)
        editingOrderOffer = orderOffer?.newCopy()

        if (orderProductUIModel.isChoiceOffer && editingOrderOffer?.offer?.isInCart() == false) {
            KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_PRODUCT_ADD")
            // Opens product details with toOpenCartBottomSheet set and returns before any Myo view
            // is opened.
            ViewModelPrefs.productDetailsStackPrefs = arrayListOf(
                KmmProductDetailsViewModel.Prefs(
                    skuOrOfferId = orderProductUIModel.identifier,
                    isOffer = orderProductUIModel.isSpecialOffer,
                    toOpenCartBottomSheet = true
                )
            )
            sendEvent(KmmHistoryDetailsFlow.GoToProductDetails)
            return
        }

        if (orderProductUIModel.isSpecialOffer) {
            openMyoForOffer(orderProductUIModel)
        } else {
            openMyoForProduct(orderProductUIModel)
        }
    }

    /**
     * Routes to the offer handler when an offer copy exists, otherwise to the product handler.
     * With neither copy set the update is ignored.
     */
    override fun onItemCartQuantityUpdate(identifier: String?, quantity: Int) {
        if (editingOrderOffer != null)
            changeCartQuantityOfOrderOffer(identifier, quantity)
        else if (editingOrderProduct != null)
            changeCartQuantityOfOrderProduct(identifier, quantity)
    }

    /**
     * Edits only editingOrderProduct. The button type is decided before the options are
     * overwritten because it compares against the old first cart option: an in-cart product gets
     * UPDATE when the option differs and REMOVE when it matches, and a product not in the cart
     * gets ADD.
     */
    override fun onItemCartMyoUpdate(
        identifier: String?,
        myoOption: MakeYourOwnOptionsModel?
    ) {
        val isInCart = editingOrderProduct?.product?.isInCart() ?: false
        val cartButtonType = if (isInCart) {
            if (editingOrderProduct?.product?.cartOptions?.getOrNull(0) != myoOption) {
                CartButtonType.UPDATE
            } else {
                CartButtonType.REMOVE
            }
        } else {
            CartButtonType.ADD
        }

        // Keeps a single option, or null when none is chosen. The strings computed next therefore
        // see the new option.
        editingOrderProduct?.product?.cartOptions = myoOption?.let { arrayListOf(it) }

        val quantityString = if (isInCart) editingOrderProduct?.product?.getCartQuantityString() else editingOrderProduct?.orderProduct?.getQuantityString()
        val totalPriceString = if (isInCart) editingOrderProduct?.product?.getPriceForCartQuantityString() else editingOrderProduct?.orderProduct?.getPriceForQuantityString()
        val quantity = (if (isInCart) editingOrderProduct?.product?.cartQuantity else editingOrderProduct?.orderProduct?.getQuantity()) ?: 1

        updateState {
            it?.copy(
                shouldShowMyo = true,
                myoViewData = MyoViewData(
                    identifier = identifier,
                    name = editingOrderProduct?.product?.displayName,
                    img = editingOrderProduct?.product?.image,
                    quantityString = quantityString,
                    totalPriceString = totalPriceString,
                    quantity = quantity,
                    myoProduct = DBMyoPrefs.getMyoProductBySku(identifier),
                    selectedMyoOption = myoOption,
                    cartButtonType = cartButtonType
                )
            )
        }
    }

    /**
     * Drops both copies, so quantity and add/remove callbacks are ignored until an item is opened
     * again.
     */
    override fun myoViewClosed() {
        editingOrderProduct = null
        editingOrderOffer = null
        updateState {
            it?.copy(
                shouldShowMyo = false,
                myoViewData = null
            )
        }
    }

    override fun cartClicked() {
        sendEvent(KmmHistoryDetailsFlow.GoToCart)
    }

    /**
     * Re-syncs the loaded entries with the cart first, then closes this screen when the menu prefs
     * ask to go to the products menu. A missing menu prefs counts as false.
     */
    override fun returnedFromCart() {
        syncWithCart()

        val goToProductsMenu = ViewModelPrefs.menuPrefs?.goToProductsMenu ?: false
        if (goToProductsMenu) {
            sendEvent(KmmHistoryDetailsFlow.CloseScreen)
        }
    }

    override fun returnedFromProductDetails() {
        syncWithCart()
    }

    /**
     * Fills gaps in the working copy from the order line: a zero quantity takes the ordered
     * quantity, empty options take the ordered options, and an empty comment takes the ordered
     * comments. It then writes the copy's cart fields onto the loaded entry's product, or clears
     * them when remove is true, and stores that product in DBCartPrefs. Example: copy quantity 0
     * and ordered quantity 2 put 2 in the cart.
     */
    private fun addOrUpdateCartProduct(identifier: String?, remove: Boolean) {
        val orderProduct = orderProductsAndOffers?.findOrderProductBySku(identifier)

        // The let runs only for a non-null quantity, so a null quantity is left as is and becomes
        // 0 in the assignment below.
        editingOrderProduct?.product?.cartQuantity?.let {
            if (it == 0) {
                editingOrderProduct?.product?.cartQuantity = orderProduct?.orderProduct?.getQuantity() ?: 0
            }
        }

        if (editingOrderProduct?.product?.cartOptions.isNullOrEmpty()) {
            editingOrderProduct?.product?.cartOptions = orderProduct?.orderProduct?.options
        }

        if (editingOrderProduct?.product?.cartComment.isNullOrEmpty()) {
            editingOrderProduct?.product?.cartComment = orderProduct?.orderProduct?.comments
        }

        // Changes are written onto the entry inside orderProductsAndOffers, not onto the copy, so
        // the rebuilt list shows them without reloading.
        orderProduct?.product?.cartQuantity =
            if (remove) 0 else editingOrderProduct?.product?.cartQuantity ?: 0
        orderProduct?.product?.cartOptions =
            if (remove) null else editingOrderProduct?.product?.cartOptions
        orderProduct?.product?.cartComment =
            if (remove) null else editingOrderProduct?.product?.cartComment

        DBCartPrefs.addOrUpdateCartProduct(orderProduct?.product)

        editingOrderProduct = null
        updateState {
            it?.copy(
                shouldShowMyo = false,
                myoViewData = null,
                orderProducts = getOrderProductUIModels(),
                randomString = randomUUID()
            )
        }
    }

    /**
     * Offer version of addOrUpdateCartProduct. A zero quantity takes the ordered quantity, or 0 if
     * that is missing. Missing group selections are rebuilt from the ordered products, and remove
     * sets the quantity to 0 and the selections to null.
     */
    private fun addOrUpdateCartOffer(identifier: String?, remove: Boolean) {
        val orderOffer = orderProductsAndOffers?.findOrderOfferById(identifier)

        editingOrderOffer?.offer?.cartQuantity?.let {
            if (it == 0) {
                editingOrderOffer?.offer?.cartQuantity = orderOffer?.orderOffer?.quantity ?: 0
            }
        }

        // Selections are rebuilt only when the copy has none and the offer has groups. The map
        // goes from group index to the position of an ordered product in that group's list.
        // Example: with groups [A, B] and an ordered product at index 2 of B, the map is {1: 2}.
        // If several ordered products match one group, the last match wins. With no matches the
        // map is empty.
        if (editingOrderOffer?.offer?.cartSelectedProductsPerGroup.isNullOrEmpty()) {
            if (editingOrderOffer?.offer?.groups.isNullOrEmpty().not()) {
                val selectedProducts = mutableMapOf<Int, Int>()

                editingOrderOffer?.offer?.groups?.forEachIndexed { groupIndex, offerGroupModelV3 ->
                    orderOffer?.orderOffer?.products?.forEach { orderProductModel ->
                        val product =
                            offerGroupModelV3.products?.firstOrNull { it.productId == orderProductModel.productId }
                        val groupProductIndex =
                            offerGroupModelV3.products?.indexOf(product) ?: -1

                        if (product != null) {
                            selectedProducts[groupIndex] = groupProductIndex
                        }
                    }
                }

                editingOrderOffer?.offer?.cartSelectedProductsPerGroup = selectedProducts
            }
        }


        // Like the product path, this writes onto the loaded offer entry rather than onto the
        // copy.
        orderOffer?.offer?.cartQuantity =
            if (remove) 0 else editingOrderOffer?.offer?.cartQuantity ?: 0
        orderOffer?.offer?.cartSelectedProductsPerGroup =
            if (remove) null else editingOrderOffer?.offer?.cartSelectedProductsPerGroup

        DBCartPrefs.addOrUpdateCartOffer(orderOffer?.offer)

        editingOrderOffer = null
        updateState {
            it?.copy(
                shouldShowMyo = false,
                myoViewData = null,
                orderProducts = getOrderProductUIModels(),
                randomString = randomUUID()
            )
        }
    }

    /**
     * Offer first, then product, matching onItemCartQuantityUpdate. Nothing happens if no item is
     * being edited.
     */
    override fun onItemAddOrUpdateToCart(identifier: String?, remove: Boolean) {
        if (editingOrderOffer != null)
            addOrUpdateCartOffer(identifier, remove)
        else if (editingOrderProduct != null)
            addOrUpdateCartProduct(identifier, remove)
    }

    /**
     * Passes the loaded sections to DBCartPrefs.syncOrderProductsSectionsWithCart and then
     * rebuilds the list from them.
     */
    private fun syncWithCart() {
        DBCartPrefs.syncOrderProductsSectionsWithCart(orderProductsAndOffers)
        updateState {
            it?.copy(
                orderProducts = getOrderProductUIModels(),
                randomString = randomUUID()
            )
        }
    }

    /**
     * Sets the working entry to the loaded entry itself, not a copy, then reuses the add/update
     * path with remove set to true.
     */
    override fun onItemRemoveFromCart(orderProductUIModel: OrderProductUIModel) {
        if (orderProductUIModel.isSpecialOffer)
            editingOrderOffer =
                orderProductsAndOffers?.findOrderOfferById(orderProductUIModel.identifier)
        else
            editingOrderProduct =
                orderProductsAndOffers?.findOrderProductBySku(orderProductUIModel.identifier)

        onItemAddOrUpdateToCart(orderProductUIModel.identifier, true)
    }

    /**
     * A quantity at the offer's limit, as judged by reachedMaxQuantity, only shows the
     * max-quantity snackbar. Quantities of 0 or below are ignored. The button is compared against
     * the loaded entry's cart quantity: cart 2 and new 3 gives UPDATE, back to 2 gives REMOVE, and
     * an offer not in the cart gives ADD.
     */
    private fun changeCartQuantityOfOrderOffer(
        identifier: String?,
        quantity: Int
    ) {
        if (editingOrderOffer?.offer?.reachedMaxQuantity(quantity) == true) {
            updateState {
                it?.copy(
                    shouldShowSuccessSnackbar = true,
                    successSnackbarString = MR.strings.reached_max_quantity_message.getKmmString(),
                )
            }
            return
        }

        if (quantity > 0) {
            val orderOffer = orderProductsAndOffers?.findOrderOfferById(identifier)
            val cartButtonType =
                if (orderOffer?.offer?.isInCart() == true) {
                    if (orderOffer.offer?.cartQuantity != quantity) {
                        CartButtonType.UPDATE
                    } else {
                        CartButtonType.REMOVE
                    }
                } else {
                    CartButtonType.ADD
                }

            // A zero quantity in the copy is seeded from the ordered quantity, with a fallback of
            // 1 here, before it is compared with the new value.
            editingOrderOffer?.offer?.cartQuantity?.let {
                if (it == 0) {
                    editingOrderOffer?.offer?.cartQuantity = orderOffer?.orderOffer?.quantity ?: 1
                }
            }

            // Same group-selection rebuild as in addOrUpdateCartOffer, so the Myo view shows
            // selections before the offer is added.
            if (editingOrderOffer?.offer?.cartSelectedProductsPerGroup.isNullOrEmpty()) {
                if (editingOrderOffer?.offer?.groups.isNullOrEmpty().not()) {
                    val selectedProducts = mutableMapOf<Int, Int>()

                    editingOrderOffer?.offer?.groups?.forEachIndexed { groupIndex, offerGroupModelV3 ->
                        orderOffer?.orderOffer?.products?.forEach { orderProductModel ->
                            val product =
                                offerGroupModelV3.products?.firstOrNull { it.productId == orderProductModel.productId }
                            val groupProductIndex =
                                offerGroupModelV3.products?.indexOf(product) ?: -1

                            if (product != null) {
                                selectedProducts[groupIndex] = groupProductIndex
                            }
                        }
                    }

                    editingOrderOffer?.offer?.cartSelectedProductsPerGroup = selectedProducts
                }
            }

            // The sign is computed before the copy's quantity is overwritten. Example: copy at 2
            // and new quantity 3 gives "+ 1"; an equal or lower quantity gives "- 1".
            val sign = if (quantity.greaterThan(editingOrderOffer?.offer?.cartQuantity)) "+ 1" else "- 1"
            editingOrderOffer?.offer?.cartQuantity = quantity

            updateState {
                it?.copy(
                    shouldShowMyo = true,
                    myoViewData = MyoViewData(
                        identifier = identifier,
                        name = editingOrderOffer?.offer?.name,
                        img = editingOrderOffer?.offer?.img,
                        quantityString = editingOrderOffer?.offer?.getCartQuantityString(),
                        totalPriceString = editingOrderOffer?.offer?.getPriceForCartQuantityString(),
                        quantity = quantity,
                        myoProduct = null,
                        selectedMyoOption = null,
                        cartButtonType = cartButtonType
                    ),
                    shouldShowQuantityAnimation = true,
                    quantityAnimationString = sign
                )
            }
        }
    }

    /**
     * Product version of changeCartQuantityOfOrderOffer. It also fills empty options from the
     * order line, takes the animation text from getQuantityAnimationText, and shows the Myo
     * product and first cart option.
     */
    private fun changeCartQuantityOfOrderProduct(
        identifier: String?,
        quantity: Int
    ) {
        if (editingOrderProduct?.product?.reachedMaxQuantity(quantity) == true) {
            updateState {
                it?.copy(
                    shouldShowSuccessSnackbar = true,
                    successSnackbarString = MR.strings.reached_max_quantity_message.getKmmString(),
                )
            }
            return
        }

        if (quantity > 0) {
            val orderProduct = orderProductsAndOffers?.findOrderProductBySku(identifier)
            val cartButtonType =
                if (orderProduct?.product?.isInCart() == true) {
                    if (orderProduct.product?.cartQuantity != quantity) {
                        CartButtonType.UPDATE
                    } else {
                        CartButtonType.REMOVE
                    }
                } else {
                    CartButtonType.ADD
                }

            // Seeds a zero quantity from the ordered quantity, falling back to 0 here rather than
            // 1 as on the offer path.
            editingOrderProduct?.product?.cartQuantity?.let {
                if (it == 0) {
                    editingOrderProduct?.product?.cartQuantity =
                        orderProduct?.orderProduct?.getQuantity() ?: 0
                }
            }

            if (editingOrderProduct?.product?.cartOptions.isNullOrEmpty()) {
                editingOrderProduct?.product?.cartOptions = orderProduct?.orderProduct?.options
            }

            // isIncrease and the animation text must come from the quantity before the assignment
            // below changes it.
            val isIncrease = quantity.greaterThan(editingOrderProduct?.product?.cartQuantity)
            val quantityAnimationText =
                editingOrderProduct?.product?.getQuantityAnimationText(isIncrease)
            editingOrderProduct?.product?.cartQuantity = quantity

            updateState {
                it?.copy(
                    shouldShowMyo = true,
                    myoViewData = MyoViewData(
                        identifier = identifier,
                        name = editingOrderProduct?.product?.displayName,
                        img = editingOrderProduct?.product?.image,
                        quantityString = editingOrderProduct?.product?.getCartQuantityString(),
                        totalPriceString = editingOrderProduct?.product?.getPriceForCartQuantityString(),
                        quantity = quantity,
                        myoProduct = DBMyoPrefs.getMyoProductBySku(identifier),
                        selectedMyoOption = editingOrderProduct?.product?.cartOptions?.getOrNull(0),
                        cartButtonType = cartButtonType
                    ),
                    shouldShowQuantityAnimation = true,
                    quantityAnimationString = quantityAnimationText
                )
            }
        }
    }

    /**
     * Clears the text together with the flag so the next animation starts with fresh text.
     */
    override fun onQuantityAnimationClosed() {
        updateState {
            it?.copy(
                shouldShowQuantityAnimation = false,
                quantityAnimationString = null
            )
        }
    }

    /**
     * For every loaded item, a product that can be added, is not in the cart and is below its
     * maxQuantity is given its ordered quantity and stored. An offer that is available and not in
     * the cart is given its ordered quantity and stored. Items already in the cart keep their
     * quantities.
     */
    override fun addAllToCart() {
        KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_ADDED_ALL")
        showLoader(true)
        // Index of the last section. Example: 3 sections give 2; null sections give 0.
        val lastIndex = orderProductsAndOffers?.size?.minus(1) ?: 0
        orderProductsAndOffers?.forEachIndexed { i, section ->
            section.items.forEach {
                if (it.product != null && it.product?.canBeAddedToCart() == true && it.product?.isInCart() == false) {
                    // If it's not at the limit yet
                    if (it.product?.cartQuantity.lessThan(it.product?.maxQuantity)) {
                        // Overwrites the cart quantity with the ordered quantity, or 0 when
                        // getQuantity returns null.
                        it.product?.cartQuantity = it.orderProduct?.getQuantity() ?: 0
                        // Add this product to cart
                        DBCartPrefs.addOrUpdateCartProduct(it.product)
                    }
                } else if (it.offer != null && it.offer?.isAvailable == true && it.offer?.isInCart() == false) {
                    it.offer?.cartQuantity = it.orderOffer?.quantity ?: 0
                    // Add this offer to cart
                    DBCartPrefs.addOrUpdateCartOffer(it.offer)
                }

                // On last section
                if (i == lastIndex) {
                    // For every item of the last section, this hides the loader and refreshes the
                    // list and the snackbar.
                    showLoader(false)
                    updateState { current ->
                        current?.copy(
                            orderProducts = getOrderProductUIModels(),
                            shouldShowSuccessSnackbar = true,
                            successSnackbarString = MR.strings.orders_history_details_added_all_to_cart_message.getKmmString(),
                            randomString = randomUUID()
                        )
                    }
                }
            }

            // After the items of the last section
            if (i == lastIndex) {
                // This update runs once, after the last section, and is the only one that also
                // disables Add all.
                showLoader(false)
                updateState { current ->
                    current?.copy(
                        orderProducts = getOrderProductUIModels(),
                        shouldShowSuccessSnackbar = true,
                        successSnackbarString = MR.strings.orders_history_details_added_all_to_cart_message.getKmmString(),
                        shouldEnableAddAll = false,
                        randomString = randomUUID()
                    )
                }
            }
        }
    }

    /**
     * Serializable input for this screen. previousOrder is read at construction.
     * closeListsBottomsheet is an intent flag that prefsListener acts on and then resets. clear
     * empties the shared slot instead of resetting the fields.
     */
    @Serializable
    data class Prefs(
        var previousOrder: HistoryOrderModel? = null,

        // Intents
        var closeListsBottomsheet: Boolean = false
    ): BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.historyDetailsPrefs = null
        }
    }
}
