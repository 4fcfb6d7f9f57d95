/*
 * Drives the product or offer details screen. Each instance reads its Prefs from the last entry of
 * ViewModelPrefs.productDetailsStackPrefs, loads a product or an offer through
 * KmmProductDetailsRepo and builds KmmProductDetailsState with updateState. Private fields hold
 * the pending quantity, comment, MakeYourOwnOptionsModel choice and choice-offer group selections.
 * Quantity, comment and option edits recompute cartActionEnum as ADD, UPDATE or REMOVE by
 * comparing these with the cart. Confirming writes the cart through the repository and sends
 * Close. Navigation methods first store the next screen's prefs in ViewModelPrefs, then send a
 * KmmProductDetailsFlow event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.enums.OfferType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuRepo
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildChoiceOfferUIModels
import gr.valdato.kmmsharedmodule.utils.buildOfferProductUIModels
import gr.valdato.kmmsharedmodule.utils.getCartQuantityString
import gr.valdato.kmmsharedmodule.utils.getChoiceOffersSections
import gr.valdato.kmmsharedmodule.utils.getImage
import gr.valdato.kmmsharedmodule.utils.getOfferPlaceHolderUrl
import gr.valdato.kmmsharedmodule.utils.getPriceForCartQuantityString
import gr.valdato.kmmsharedmodule.utils.getPricePerStepToUomString
import gr.valdato.kmmsharedmodule.utils.getPricePerUomString
import gr.valdato.kmmsharedmodule.utils.getProductPlaceHolderUrl
import gr.valdato.kmmsharedmodule.utils.getQuantityAnimationText
import gr.valdato.kmmsharedmodule.utils.getSticker
import gr.valdato.kmmsharedmodule.utils.getStepToUomString
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.hasDailyIntakeQuota
import gr.valdato.kmmsharedmodule.utils.isChoiceOffer
import gr.valdato.kmmsharedmodule.utils.maxQuantity
import gr.valdato.kmmsharedmodule.utils.removeImageSize
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc

private const val DIALOGUE_DELAY = 2000L

/**
 * By default the view model takes the last Prefs in the stack, which is the entry
 * containedProductClicked appends just before sending GoToAnotherProductDetails; both repositories
 * can be passed in.
 */
class KmmProductDetailsViewModel(
   prefs: KmmProductDetailsViewModel.Prefs? = ViewModelPrefs.productDetailsStackPrefs?.lastOrNull(),
   var repository: KmmProductDetailsRepo? = KmmProductDetailsRepo(),
   var productsRepository: KmmProductsMenuRepo = KmmProductsMenuRepo(),
) : KmmBaseViewModel<KmmProductDetailsViewModel.Prefs, KmmProductDetailsState, KmmProductDetailsFlow>(),
    KmmProductDetailsIntents {

    /**
     * On every DBListsPrefs lists update, the list icon type for the selected product's sku is
     * recomputed and passed as the first copy argument of the state; the handle is deactivated in
     * onDestroy.
     */
    private val listsUpdateListener =
        DBListsPrefs.onListsUpdate { this.updateState { this?.copy(DBListsPrefs.getProperIconTypeForProduct(DBListsPrefs.lists, selectedProduct?.sku)) } }

    /**
     * True when at least one of the three texts is non-null and non-empty. For example, a null
     * description, an empty ingredients string and instructions "Boil" give true, while three
     * nulls give false.
     */
    private fun validateProductDescriptionData(
        description: String?,
        ingredients: String?,
        instructions: String?,
    ): Boolean = description?.isNotEmpty() == true ||
            ingredients?.isNotEmpty() == true ||
            instructions?.isNotEmpty() == true

    /**
     * Per-screen arguments kept in the product details stack. isOffer picks the offer or product
     * loading path. toOpenCartBottomSheet is read through openOfferBottomSheet when the offer
     * state is built, and closeListBottomsheet is the flag prefsListener reacts to.
     */
    @Serializable
    data class Prefs(
        var skuOrOfferId: String? = null,
        var isOffer: Boolean = false,
        var toOpenCartBottomSheet: Boolean = false,
        var closeListBottomsheet: Boolean = false,
    ) : BaseViewModelPrefs {
        val openOfferBottomSheet get() = toOpenCartBottomSheet
        /**
         * Only an empty stack is replaced by null; a stack that still has entries, or one already
         * null, is left as it is.
         */
        override fun clear() {
            if (ViewModelPrefs.productDetailsStackPrefs?.isEmpty() == true) {
                ViewModelPrefs.productDetailsStackPrefs = null
            }
        }
    }

    /**
     * Captured once at construction, so getProduct and getOffer load the item named by the initial
     * prefs even if prefs is reassigned later.
     */
    private val skuOrOfferId = prefs?.skuOrOfferId


    override var prefs = prefs

    private var selectedProduct: ProductModelV3? = null
    private var selectedOffer: OfferModelV3? = null

    /**
     * True only when every group of the selected offer has a selected product; removing any
     * selection resets it to false.
     */
    private var canAddChoiceOffer = false

    private var choiceOffersSections: ArrayList<ChoiceOfferSectionModel>? = null

    /**
     * Button type put into the state; set on load from whether the cart quantity is 0 and
     * recomputed on each quantity, comment or option change.
     */
    private var cartActionEnum: CartButtonType = CartButtonType.ADD
    private var selectedMyoOption: MakeYourOwnOptionsModel? = null

    /**
     * Starts as null because selectedProduct is still null when this initializer runs. getProduct
     * sets it to the cart comment or an empty string, and updateComment stores null for an empty
     * input.
     */
    private var userComment: String? = selectedProduct?.cartComment

    /**
     * Last quantity passed to changeCartQuantity, or the loaded cart quantity; shouldRemoveProduct
     * compares it with the cart quantity.
     */
    private var currentQuantity: Int = 0

    /**
     * Saves the pending quantity when maxQuantity.greaterThan(quantity, true) holds for the offer
     * or product; otherwise it only shows the max-quantity snackbar. Offers first copy
     * groupSelections into the offer so the repository stores the chosen products per group.
     * Products are saved with the selected option and userComment. Both paths send Close after
     * saving.
     */
    override fun updateCartProductOrOffer(quantity: Int) {
        val maxQuantity = if (this.prefs?.isOffer == true) {
            selectedOffer?.maxQuantity
        } else {
            selectedProduct?.maxQuantity
        }
        if (maxQuantity.greaterThan(quantity, true)) {
            if (prefs?.isOffer == true) {
                updateGroupOfferChoices()
                repository?.changeCartOffer(
                    offerModel = this.selectedOffer,
                    cartQuantity = quantity
                )
                sendEvent(KmmProductDetailsFlow.Close)
            } else {
                repository?.changeCartProduct(
                    productModel = this.selectedProduct,
                    cartQuantity = quantity,
                    myoOption = selectedMyoOption,
                    comment = userComment
                )
                sendEvent(KmmProductDetailsFlow.Close)
            }
        } else {
            updateState { this?.copy(showSnackbar = true, snackbarText = getString(MR.strings.reached_max_quantity_message)) }
        }
    }

    /**
     * Runs on writes to the product details stack prefs. It finds the last entry whose
     * skuOrOfferId matches this screen. When that entry has closeListBottomsheet set, it asks the
     * repository to handle the lists bottom sheet closure, passing onBottomsheetClosed and a
     * trailing block.
     */
    private val prefsListener =
        PrefsListener<ArrayList<Prefs>>(ViewModelPrefs.PRODUCT_DETAILS_STACK_PREFS) {
            var elementToUpdate = ViewModelPrefs.productDetailsStackPrefs?.lastOrNull {
                it?.skuOrOfferId == this@KmmProductDetailsViewModel.prefs?.skuOrOfferId
            }
            if (elementToUpdate?.closeListBottomsheet == true) {
                this@KmmProductDetailsViewModel.repository?.handleListsBottomSheetClosure(
                    this,
                    this@KmmProductDetailsViewModel::onBottomsheetClosed
                ) {
                    // The block shows the list-changes snackbar, then swaps the entry for a copy
                    // with closeListBottomsheet false, so later runs of this listener skip the
                    // same closure.
                    updateState {
                        this?.copy(
                            showSnackbar = true,
                            snackbarText = getString(
                                MR.strings.list_changes_have_been_made,
                            ),
                        )
                    }

                    val productDetailsStackPrefs = ViewModelPrefs.productDetailsStackPrefs
                    // Removing and re-adding moves the entry to the end of the list, and the
                    // edited list is assigned back through the productDetailsStackPrefs property.
                    productDetailsStackPrefs?.remove(elementToUpdate)
                    elementToUpdate = elementToUpdate?.copy(closeListBottomsheet = false)
                    elementToUpdate?.let { productDetailsStackPrefs?.add(it) }
                    ViewModelPrefs.productDetailsStackPrefs = productDetailsStackPrefs
                }
            }
        }

    /**
     * The state is reset before loading, so the this?.copy calls in the load callbacks have a
     * non-null state to update.
     */
    override fun init() {
        updateState { KmmProductDetailsState() }
        getProductOrOffer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners are stopped here and nowhere else in this class.
        listsUpdateListener?.deactivate()
        prefsListener.deactivate()
    }

    override fun onQuantityAnimationClose() {
        updateState { this?.copy(showAnimation = false) }
    }

    override fun closedLoginOrRegisterBottomSheet() {
        updateState { this?.copy(showLoginBottomsheet = false) }
    }

    override fun closedChoiceOfferBottomSheet() {
        updateState { this?.copy(openOfferBottomSheet = false) }
    }

    override fun onBottomsheetClosed() {
        updateState { this?.copy(showListsBottomsheet = false) }
    }

    override fun snackbarClosed() {
        updateState { this?.copy(showSnackbar = false, snackbarText = null) }
    }

    /**
     * Hides the lists and login sheets together; the choice-offer sheet flag is left unchanged.
     */
    override fun closeBottomsheets() {
        updateState { this?.copy(showListsBottomsheet = false, showLoginBottomsheet = false) }
    }

    /**
     * Guests only get the login bottom sheet. Other users get lists-bottom-sheet prefs naming the
     * sku with PRODUCT_DETAILS as the starting point, which goToAddNewList later reads back.
     */
    override fun showListsBottomsheet(sku: String?) {
        if (!UserPrefs.isGuest) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs =
                KmmListsBottomSheetViewModel.Prefs(
                    productSku = sku,
                    startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.PRODUCT_DETAILS,
                )
            updateState { this?.copy(showListsBottomsheet = true) }
        } else {
            updateState {
                this?.copy(showLoginBottomsheet = true)
            }
        }
    }

    /**
     * Uses the sku stored by showListsBottomsheet; when those prefs or their productSku are null,
     * nothing is stored and no event is sent.
     */
    override fun goToAddNewList() {
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku?.let {
            ViewModelPrefs.ListsRelated.createOrRenameListsPrefs =
                KmmCreateOrRenameListViewModel.Prefs(
                    productSkus = arrayListOf(it)
                )
            sendEvent(KmmProductDetailsFlow.GoToAddNewList)
        }
    }

    /**
     * goToLogin and goToRegister send the same GoToGuestLogin event and differ only in the
     * isLoggingIn flag they store.
     */
    override fun goToLogin() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(
                isLoggingIn = true,
            )
        sendEvent(KmmProductDetailsFlow.GoToGuestLogin)
    }

    override fun goToRegister() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(
                isLoggingIn = false,
            )
        sendEvent(KmmProductDetailsFlow.GoToGuestLogin)
    }

    /**
     * groupSelections maps a group index to the chosen product index, so each group keeps one
     * product and choosing another in the same group replaces it. A selection with a null group or
     * product index is ignored. canAddChoiceOffer compares the number of selected groups with the
     * offer's group count: with three groups and selections {0=1, 2=0} it is false, and adding
     * group 1 makes it true.
     */
    override fun selectedOrUnselectedProduct(
        product: ChoiceProductUIModifiedModel,
        selected: Boolean
    ) {
        if (selected) {
            product.groupIndex?.let { groupIndex ->
                product.productIndex?.let { productIndex ->
                    groupSelections[groupIndex] = productIndex
                }
            }
            canAddChoiceOffer = groupSelections.size == this.selectedOffer?.groups?.size
            this.choiceOffersSections = getChoiceOffersSections(this.selectedOffer)
        } else {
            groupSelections.remove(product.groupIndex)
            canAddChoiceOffer = false
            this.choiceOffersSections = getChoiceOffersSections(this.selectedOffer)
        }

        // groupSelections is the same mutable map edited in place, so the fresh randomUUID is what
        // makes this state differ from the previous one.
        updateState {
            this?.copy(
                groupSelections = this@KmmProductDetailsViewModel.groupSelections,
                uuid = randomUUID(),
                canAddChoiceOffer = this@KmmProductDetailsViewModel.canAddChoiceOffer,
                choiceGroups = createWholeChoiceGroupsWithHeaders(getChoiceOffersUISections())
            )
        }
    }

    /**
     * For a choice offer, a press with showOfferBotttomsheet true opens the offer bottom sheet so
     * products can be picked. A press with false, or on any other item, saves the quantity at
     * once.
     */
    override fun addButtonPressed(quantity: Int, showOfferBotttomsheet: Boolean) {
        if (this.selectedOffer?.isChoiceOffer() == true && showOfferBotttomsheet) {
            updateState { this?.copy(openOfferBottomSheet = true) }
        } else {
            updateCartProductOrOffer(quantity)
        }
    }

    /**
     * Pushes a Prefs entry for the tapped item onto the shared stack, creating the stack when it
     * is null, then sends the navigation event. The next view model picks this entry up as the
     * last one in the stack.
     */
    override fun containedProductClicked(sku: String?, isOffer: Boolean) {
        if (ViewModelPrefs.productDetailsStackPrefs == null) {
            ViewModelPrefs.productDetailsStackPrefs = arrayListOf(
                Prefs(
                    skuOrOfferId = sku,
                    isOffer = isOffer
                )
            )
        } else {
            val productDetailsStackPrefs = ViewModelPrefs.productDetailsStackPrefs
            productDetailsStackPrefs?.add(
                Prefs(
                    skuOrOfferId = sku,
                    isOffer = isOffer
                )
            )
            ViewModelPrefs.productDetailsStackPrefs = productDetailsStackPrefs
        }
        sendEvent(KmmProductDetailsFlow.GoToAnotherProductDetails(sku))
    }

    /**
     * An offer contributes a single image passed through removeImageSize, or an empty list when it
     * has no image; a product contributes getImagesUrls(false). KmmMediaListViewModel reads these
     * prefs by default, starting at index.
     */
    override fun goToMediaList(index: Int) {
        val list = if (this@KmmProductDetailsViewModel.prefs?.isOffer == true) {
            ArrayList(listOfNotNull(this.selectedOffer?.getImage()?.removeImageSize()))
        } else {
            this.selectedProduct?.getImagesUrls(false)
        }

        ViewModelPrefs.mediaListPrefs =
            KmmMediaListViewModel.Prefs(
                mediaList = list,
                index = index
            )
        sendEvent(KmmProductDetailsFlow.GoToMediaList)
    }

    /**
     * Removes the last stack entry with this screen's skuOrOfferId, so when the same item is on
     * the stack twice only the top one goes. With no match, findLast returns null and no entry
     * with that id is removed. Close is sent in every case.
     */
    override fun close() {
        var prevPrefs =
            ViewModelPrefs.productDetailsStackPrefs?.findLast { it?.skuOrOfferId == this@KmmProductDetailsViewModel.prefs?.skuOrOfferId }
        val productDetailsStackPrefs = ViewModelPrefs.productDetailsStackPrefs
        productDetailsStackPrefs?.remove(prevPrefs)
        ViewModelPrefs.productDetailsStackPrefs = productDetailsStackPrefs
        sendEvent(KmmProductDetailsFlow.Close)
    }

    /**
     * Loads the offer, then sets the edit fields before building the state. These are the
     * contained products deduplicated by productId, the choice sections, the button (ADD only when
     * the cart quantity is 0) and a copy of the cart's per-group selections. Errors hide the
     * loader and show the error dialogue.
     */
    private fun getOffer() {
        showLoader(true)

        skuOrOfferId?.let {
            repository?.getOfferById(
                id = it,
                completionBlock = { offer ->
                    selectedOffer = offer
                    containedProducts = getContainedProducts()
                    choiceOffersSections = getChoiceOffersSections(this.selectedOffer)
                    cartActionEnum = if (selectedOffer?.cartQuantity == 0) CartButtonType.ADD else CartButtonType.REMOVE
                    groupSelections = this.selectedOffer?.cartSelectedProductsPerGroup?.toMutableMap() ?: mutableMapOf()
                    val imagesUrlsToLoad = arrayListOf(selectedOffer?.getImage()?.getOfferPlaceHolderUrl())
                    val imagesUrlsToLoadHigher = arrayListOf(selectedOffer?.getImage())
                    val imagesUrls = imagesUrlsToLoad.mapIndexedTo(arrayListOf<ProductOrOfferImageModel>()) { index, value ->
                        ProductOrOfferImageModel(
                            imageUrlToLoad = value,
                            imageUrlToLoadHigher = imagesUrlsToLoadHigher.getOrNull(
                                index
                            )
                        )
                    }
                    showLoader(false)
                    updateState {
                        // images holds one entry pairing the placeholder URL with the full image
                        // URL. The quantity goes through getProperQuantity, so an offer not in the
                        // cart shows 1. priceText multiplies price by 0.01, so 1250 reaches
                        // prettifyPrice as 12.5.
                        this?.copy(
                            isOffer = true,
                            choiceGroups = createWholeChoiceGroupsWithHeaders(
                                getChoiceOffersUISections()
                            ),
                            offerProductUIModels = getOfferProductUIModels(),
                            images = imagesUrls,
                            displayName = selectedOffer?.name,
                            uomText = selectedOffer?.uom?.lowercase(),
                            quantityText = getProperQuantity(selectedOffer?.cartQuantity)
                                .toString() + " " + selectedOffer?.uom?.lowercase(),
                            quantity = getProperQuantity(selectedOffer?.cartQuantity),
                            priceForCartQuantity = selectedOffer?.getPriceForCartQuantityString(
                                currentCartQuantity = getProperQuantity(
                                    selectedOffer?.cartQuantity
                                )
                            ),
                            priceText = (selectedOffer?.price?.let { (it * 0.01).prettifyPrice() }
                                .toString() + "€"),
                            productHeader = selectedOffer?.getSticker(),
                            description = selectedOffer?.description,
                            cartButtonType = cartActionEnum,
                            groupSelections = this@KmmProductDetailsViewModel.groupSelections,
                            hasDescription = selectedOffer?.description != null,
                            openOfferBottomSheet = this@KmmProductDetailsViewModel.prefs?.openOfferBottomSheet == true,
                            giftText = getString(MR.strings.group_offer_product_gift_text)
                        )
                    }

                }, errorBlock = { error ->
                    showLoader(false)
                    sendErrorDialogueEvent(
                        error.errorModel?.userMessage,
                        error.defaultErrorMessage
                    )
                }
            )
        } ?: MainScope().launch {
            // Without an id or a repository, a generic error is shown after a short delay
            delay(2000)
            showLoader(false)
            sendErrorDialogueEvent(
                KmmErrorWrapperModel().errorModel?.userMessage,
                KmmErrorWrapperModel().defaultErrorMessage
            )
        }
    }

    /**
     * Picks the button type for a new pending quantity before applying it. ADD applies when the
     * cart quantity is 0 and the new quantity is not 0. REMOVE applies when the quantity returns
     * to the cart quantity or drops to 0 and checkPreferencesForUpdateOrRemoval returns true.
     * Otherwise the button is UPDATE. Example with 2 in the cart and that check true: 3 gives
     * UPDATE, 2 gives REMOVE, 0 gives REMOVE.
     */
    override fun changeCartQuantity(quantity: Int) {
        currentQuantity = quantity
        val productOrOfferQuantity = if (prefs?.isOffer == true) {
            selectedOffer?.cartQuantity
        } else {
            selectedProduct?.cartQuantity
        }

        val animationQuantityText: String? = getQuantityAnimation(quantity)

        cartActionEnum = if (productOrOfferQuantity == 0 && quantity != 0) {
            CartButtonType.ADD
        } else if (((productOrOfferQuantity != null && quantity == productOrOfferQuantity) || quantity == 0)
            && checkPreferencesForUpdateOrRemoval()
        ) {
            CartButtonType.REMOVE
        } else {
            CartButtonType.UPDATE
        }
        handleNewQuantity(quantity, animationQuantityText)
    }

    /**
     * Offers always pass. Products pass only when userComment equals the cart comment and the
     * selected option id equals the cart's first option id; a missing cart comment or option
     * counts as an empty string. Anything else returns false.
     */
    private fun checkPreferencesForUpdateOrRemoval(): Boolean {
        if (prefs?.isOffer == true) {
            return true
        } else if (userComment == (selectedProduct?.cartComment
                ?: "")) {
            return selectedMyoOption?.id == (selectedProduct?.cartOptions?.firstOrNull()?.id
                ?: "")
        }
        return false
    }

    /**
     * show is true when the new quantity is greater than the cart quantity per greaterThan; offers
     * then get "+ 1" or "- 1", products the text from getQuantityAnimationText.
     */
    private fun getQuantityAnimation(quantity: Int): String? {
        val show = if (prefs?.isOffer == true) {
            quantity.greaterThan(selectedOffer?.cartQuantity)
        } else {
            quantity.greaterThan(selectedProduct?.cartQuantity)
        }

        val animationText = if (prefs?.isOffer == true) {
            if (show) "+ 1" else "- 1"
        } else {
            this.selectedProduct?.getQuantityAnimationText(show)
        }

        return animationText
    }

    /**
     * Offers are capped by quantityLimit and products by maxQuantity; going over shows the
     * max-quantity snackbar and changes nothing else. Negative quantities are ignored, and so is 0
     * while the cart quantity is also 0. Offers update texts and animation in one state copy;
     * products update texts first, then animation, quantity and button in a second copy.
     */
    private fun handleNewQuantity(quantity: Int, animationQuantityText: String?) {
        var maxQuantity = if (prefs?.isOffer == true) {
            selectedOffer?.quantityLimit
        } else {
            selectedProduct?.maxQuantity
        }

        if (quantity.greaterThan(maxQuantity)) {
            updateState { this?.copy(showSnackbar = true, snackbarText = getString(MR.strings.reached_max_quantity_message)) }
        } else if (quantity >= 0 && !(quantity == 0 &&
                    (if (prefs?.isOffer == true) {
                        selectedOffer?.cartQuantity
                    } else selectedProduct?.cartQuantity) == 0)
        ) {
            if (prefs?.isOffer == true) {
                handleOfferNewQuantity(quantity, cartActionEnum, animationQuantityText)
            } else {
                handleProductNewQuantity(quantity, cartActionEnum)
                updateState {
                    this?.copy(
                        showAnimation = true,
                        quantityAnimationText = animationQuantityText,
                        quantity = quantity,
                        cartButtonType = cartActionEnum,
                    )
                }
            }
        }
    }

    /**
     * priceText is the offer's unit price and does not depend on quantity, while
     * priceForCartQuantity and quantityText do; quantity 3 with uom "BOX" gives "3 box".
     */
    private fun handleOfferNewQuantity(
        quantity: Int,
        cartActionEnum: CartButtonType,
        animationQuantityText: String?
    ) {
        val priceText = selectedOffer?.price?.let { (it * 0.01).prettifyPrice() } + "€"
        val responseData = selectedOffer?.uom?.lowercase()
        val quantityText = "$quantity ${selectedOffer?.uom?.lowercase()}"
        val priceForCartQuantityString = selectedOffer?.getPriceForCartQuantityString(
            currentCartQuantity = quantity
        )
        updateState {
            this?.copy(
                showAnimation = true,
                quantityAnimationText = animationQuantityText,
                priceText = priceText,
                uomText = responseData,
                priceForCartQuantity = priceForCartQuantityString,
                quantity = quantity,
                quantityText = quantityText,
                cartButtonType = cartActionEnum,
            )
        }

    }

    /**
     * Only recomputes the texts for the pending quantity; handleNewQuantity sets the animation
     * flag and text afterwards.
     */
    private fun handleProductNewQuantity(quantity: Int, cartActionEnum: CartButtonType) {
        val pricePerStepToUom = selectedProduct?.getPricePerStepToUomString(false)
        val pricePerUom = selectedProduct?.getStepToUomString()
        val quantityText =
            selectedProduct?.getCartQuantityString(true, quantity.toDouble())
        val priceForCartQuantityString = selectedProduct?.getPriceForCartQuantityString(
            currentCartQuantity = quantity
        )

        updateState {
            this?.copy(
                priceText = pricePerStepToUom,
                uomText = pricePerUom,
                priceForCartQuantity = priceForCartQuantityString,
                quantity = quantity,
                quantityText = quantityText,
                cartButtonType = cartActionEnum,
            )
        }
    }

    /**
     * Collects offer products without duplicates by productId: group products first in group
     * order, then the top-level products. For groups [A, B] and [B, C] and products [C, D], the
     * result is A, B, C, D. Only the first product with a null productId is kept.
     */
    private fun getContainedProducts(): ArrayList<OfferModelV3.OfferProduct> {
        val products: ArrayList<OfferModelV3.OfferProduct> = arrayListOf()
        val sets: ArrayList<String?> = arrayListOf()
        this.selectedOffer?.groups?.map {
            it.products?.map {
                if (!sets.contains(it.productId)) {
                    sets.add(it.productId)
                    products.add(it)
                }
            }
        }
        this.selectedOffer?.products?.map {
            if (!sets.contains(it.productId)) {
                sets.add(it.productId)
                products.add(it)
            }
        }
        return products
    }

    /**
     * Loads the product with its MakeYourOwnProduct, then seeds the edit fields from the cart. The
     * button is ADD when the cart quantity is 0 and REMOVE otherwise. userComment becomes the cart
     * comment or an empty string, and currentQuantity the cart quantity or 0. The selected option
     * is the cart's first option, else a new model built from the MakeYourOwnProduct's first
     * option.
     */
    private fun getProduct() {
        showLoader(true)

        skuOrOfferId?.let {
            repository?.getProductBySku(
                sku = it,
                completionBlock = { productModel ->
                    selectedProduct = productModel.first
                    cartActionEnum = if (selectedProduct?.cartQuantity == 0) CartButtonType.ADD else CartButtonType.REMOVE
                    userComment = selectedProduct?.cartComment ?: ""
                    currentQuantity = if (selectedProduct?.cartQuantity != 0) {
                        selectedProduct?.cartQuantity ?: 0
                    } else 0
                    selectedMyoOption = (selectedProduct?.cartOptions?.firstOrNull()
                        ?: MakeYourOwnOptionsModel().apply {
                            // Empty strings are used when the MakeYourOwnProduct or its options
                            // list is null.
                            id = productModel.second?.options?.get(0)?.id ?: ""
                            label = productModel.second?.options?.get(0)?.label ?: ""
                        })

                    val imagesUrlsToLoad = selectedProduct?.getImagesUrls()?.getProductPlaceHolderUrl()
                    val imagesUrlsToLoadHigher =
                        selectedProduct?.getImagesUrls()
                    val imagesUrls = imagesUrlsToLoad?.mapIndexedTo(arrayListOf<ProductOrOfferImageModel>()) { index, value ->
                        ProductOrOfferImageModel(
                            imageUrlToLoad = value,
                            imageUrlToLoadHigher = imagesUrlsToLoadHigher?.getOrNull(
                                index
                            )
                        )
                    }
                    showLoader(false)

                    updateState {
                        // images pairs each placeholder URL with the full URL at the same index; a
                        // missing full URL becomes null, and no image list gives an empty list.
                        // The quantity goes through getProperQuantity, so 0 in the cart shows 1.
                        // displayName drops every literal "null" substring, so "Milk null" becomes
                        // "Milk ".
                        this?.copy(
                            listIconType = DBListsPrefs.getProperIconTypeForProduct(
                                DBListsPrefs.lists,
                                selectedProduct?.sku
                            ),
                            images = imagesUrls ?: arrayListOf(),
                            isOffer = false,
                            myoProduct = productModel.second,
                            productHeader = selectedProduct?.getSticker(),
                            quantityAnimationText = selectedProduct?.getQuantityAnimationText(true)
                                ?: "+ 1",
                            quantity = getProperQuantity(selectedProduct?.cartQuantity),
                            priceForCartQuantity = selectedProduct?.getPriceForCartQuantityString(
                                currentCartQuantity = getProperQuantity(
                                    selectedProduct?.cartQuantity
                                )
                            ),
                            comment = selectedProduct?.cartComment,
                            quantityText = selectedProduct?.getCartQuantityString(
                                true, getProperQuantity(
                                    selectedProduct?.cartQuantity
                                ).toDouble()
                            ),
                            cartButtonType = cartActionEnum,
                            pricesData = selectedProduct?.let {
                                // The second PricesData value is set only when beginPrice exists
                                // and differs from finalPrice, and is null otherwise;
                                // beginPricePerStepToUom below uses the same rule.
                                PricesData(
                                    it.getPricePerUomString(false),
                                    if (selectedProduct?.beginPrice != null && selectedProduct?.finalPrice != selectedProduct?.beginPrice)
                                        selectedProduct?.getPricePerUomString(true)
                                    else null
                                )
                            },
                            descriptionData = buildDescriptionData(),
                            nutritionData = buildNutritionData(),
                            displayName = selectedProduct?.displayName?.replace(
                                "null",
                                ""
                            ),
                            description = selectedProduct?.description,
                            priceText = selectedProduct?.getPricePerStepToUomString(false),
                            hasDescription = validateProductDescriptionData(
                                description = selectedProduct?.description,
                                ingredients = selectedProduct?.ingredients,
                                instructions = selectedProduct?.instructions
                            ),
                            hasDailyQuota = selectedProduct.hasDailyIntakeQuota(),
                            uomText = selectedProduct?.getStepToUomString(),
                            beginPricePerStepToUom = if (selectedProduct?.beginPrice != null && selectedProduct?.finalPrice != selectedProduct?.beginPrice)
                                selectedProduct?.getPricePerStepToUomString(true)
                            else null,
                            myoId = (selectedProduct?.cartOptions?.firstOrNull()?.id
                                ?: productModel.second?.options?.get(0)?.id),
                            productSku = selectedProduct?.sku,
                            identifier = selectedProduct?.sku?.let { getString(MR.strings.product_sku, it) }
                        )
                    }



                    if (
                        selectedProduct?.offerType != null &&
                        selectedProduct?.offerType != OfferType.NONE.type &&
                        AppPrefs.remoteConfig?.enableHistoricalPrices == true
                    ) {
                        // The lowest price is fetched only for products whose offerType is set and
                        // is not OfferType.NONE, and only when the remote config enables
                        // historical prices.
                        getLowestPriceOfProductInLast30Days()
                    }
                }, errorBlock = { error ->
                    showLoader(false)
                    sendErrorDialogueEvent(
                        error.errorModel?.userMessage,
                        error.defaultErrorMessage
                    )
                }
            )

        } ?: MainScope().launch {
            // Without an id or a repository, a generic error is shown after a short delay
            delay(2000)
            showLoader(false)
            sendErrorDialogueEvent(
                KmmErrorWrapperModel().errorModel?.userMessage,
                KmmErrorWrapperModel().defaultErrorMessage
            )
        }

    }

    /**
     * Only an explicit isOffer false loads a product. Null prefs fall into the offer path, where
     * the null skuOrOfferId leads to the delayed generic error.
     */
    private fun getProductOrOffer() {
        this.prefs.let {
            if (it?.isOffer == false) {
                getProduct()
            } else {
                getOffer()
            }

        }
    }

    /**
     * Assigns the groupSelections map itself to the offer, only when the offer has groups;
     * changeCartOffer then stores it as the cart's selected products.
     */
    private fun updateGroupOfferChoices() {
        if (this.selectedOffer?.groups?.isNotEmpty() == true) {
            this.selectedOffer?.cartSelectedProductsPerGroup = groupSelections
        }
    }

    /**
     * The repository result, already formatted as a price with the euro sign and an optional unit,
     * is inserted into the lowest-price resource string.
     */
    private fun getLowestPriceOfProductInLast30Days() {
        this.repository?.getLowestPriceOfProductInLast30Days(
            id = selectedProduct?.id,
            unitOfMeasurement = selectedProduct?.unitOfMeasurement,
            isWeighted = selectedProduct?.isWeighed == true,
            stepToUom = selectedProduct?.stepToUom
        ) { lowestPrice: String ->
            updateState {
                this?.copy(
                    lowestPriceOfProductInLast30Days = getString(
                        MR.strings.lowest_price_of_product_in_last_30_days,
                        lowestPrice
                    )
                )
            }
        }
    }

    private fun buildNutritionData(): NutritionData = NutritionData(
        nutritionItems = this.selectedProduct?.nutritionItems,
        nutritionUom = this.selectedProduct?.nutritionUom,
        nutritionPack = this.selectedProduct?.nutritionPack,
    )

    private fun buildDescriptionData(): DescriptionData = DescriptionData(
        ingredients = this.selectedProduct?.ingredients,
        instructions = this.selectedProduct?.instructions,
        supplierInfo = this.selectedProduct?.supplierInfo,
        madeIn = this.selectedProduct?.madeIn
    )

    /**
     * A null quantity, or one for which greaterThan(0) fails, becomes 1; null gives 1 and 3 gives
     * 3.
     */
    private fun getProperQuantity(quantity: Int?): Int = if (quantity != null && quantity.greaterThan(0)) {
        quantity
    } else 1

    /**
     * Every error dialogue uses the OK string resource as its button text.
     */
    private fun sendErrorDialogueEvent(message: String?, header: StringDesc?) {
        sendEvent(
            KmmProductDetailsFlow.ShowErrorDialogue(
                errorUserMessage = message,
                errorDefaultMessage = header,
                yesText = getString(MR.strings.ok)
            )
        )
    }

    /**
     * Built from the stored sections and the current groupSelections, so it must run after both
     * are updated.
     */
    private fun getChoiceOffersUISections(): ArrayList<ChoiceOfferSectionUIModel> {
        return buildChoiceOfferUIModels(
            this.choiceOffersSections,
            this.groupSelections
        )
    }

    private fun getOfferProductUIModels(): ArrayList<OfferProductUIModel> {
        return buildOfferProductUIModels(this.containedProducts ?: arrayListOf())
    }

    /**
     * An empty comment is stored as null. A REMOVE button becomes UPDATE when the comment now
     * differs from the cart comment. Otherwise shouldRemoveProduct can turn UPDATE back into
     * REMOVE when everything matches the cart again, and any other button type is kept.
     */
    override fun updateComment(comment: String) {
        userComment = if (comment.isEmpty()) null else comment

        cartActionEnum = if (cartActionEnum == CartButtonType.REMOVE && (userComment != selectedProduct?.cartComment)) {
            CartButtonType.UPDATE
        } else if (shouldRemoveProduct()) {
            CartButtonType.REMOVE
        } else {
            cartActionEnum
        }
        updateState { this?.copy(cartButtonType = cartActionEnum) }
    }

    /**
     * Offer products shown in the details, filled by getOffer through getContainedProducts.
     */
    private var containedProducts: ArrayList<OfferModelV3.OfferProduct>? = arrayListOf()

    /**
     * Same rule as updateComment, applied to the option. REMOVE becomes UPDATE when the new option
     * id differs from the cart's first option id, and UPDATE returns to REMOVE through
     * shouldRemoveProduct. myoId in the state follows the selection.
     */
    override fun onMyoChange(selectedOption: MakeYourOwnOptionsModel) {
        selectedMyoOption = selectedOption

        cartActionEnum = if ((cartActionEnum == CartButtonType.REMOVE && selectedOption.id != this.selectedProduct?.cartOptions?.firstOrNull()?.id)) {
            CartButtonType.UPDATE
        } else if (shouldRemoveProduct()) {
            CartButtonType.REMOVE
        } else {
            cartActionEnum
        }

        updateState {
            this?.copy(
                myoId = selectedOption.id,
                cartButtonType = cartActionEnum,
            )
        }
    }

    /**
     * Returns true only from UPDATE, when the comment equals the cart comment (missing counts as
     * empty) and currentQuantity equals the cart quantity. The selected option id must also match
     * the cart's first option id, or the cart must have no option. So changing the option away and
     * back while quantity and comment still match turns UPDATE back into REMOVE.
     */
    private fun shouldRemoveProduct(): Boolean {
        return if (cartActionEnum == CartButtonType.UPDATE && userComment == (selectedProduct?.cartComment
                ?: "") && currentQuantity == selectedProduct?.cartQuantity
        ) {
            selectedMyoOption?.id == this.selectedProduct?.cartOptions?.firstOrNull()?.id ||
                    this.selectedProduct?.cartOptions?.firstOrNull()?.id == null
        } else {
            false
        }
    }

    /**
     * Starts empty because selectedOffer is still null when this initializer runs. getOffer
     * replaces it with a copy of the cart's per-group selections, so edits here reach the offer
     * only through updateGroupOfferChoices.
     */
    private var groupSelections: MutableMap<Int, Int> = selectedOffer?.cartSelectedProductsPerGroup?.toMutableMap() ?: mutableMapOf()

    /**
     * Turns each section into its header plus its products. Selected products get the remove
     * button text and the others the add text, and a null input yields an empty list.
     */
    private fun createWholeChoiceGroupsWithHeaders(choiceOfferSectionUIModels: ArrayList<ChoiceOfferSectionUIModel>?): ArrayList<GroupedChoiceProductUIModel> {
        val groupedChoiceProducts = arrayListOf<GroupedChoiceProductUIModel>()

        choiceOfferSectionUIModels?.map {
            val choiceProductUIModifiedModels = arrayListOf<ChoiceProductUIModifiedModel>()

            it.group?.products?.map { choiceProductUIModel ->
                choiceProductUIModifiedModels.add(
                    ChoiceProductUIModifiedModel(
                        productIndex = choiceProductUIModel.productIndex,
                        groupIndex = choiceProductUIModel.groupIndex,
                        productImage = choiceProductUIModel.productImage,
                        productName = choiceProductUIModel.productName,
                        productSubtitle = choiceProductUIModel.productSubtitle,
                        isSelected = choiceProductUIModel.isSelected,
                        buttonText = if (choiceProductUIModel.isSelected)
                            getString(MR.strings.group_offer_product_remove_text)
                        else
                            getString(MR.strings.group_offer_product_add_text)
                    )
                )
            }

            groupedChoiceProducts.add(
                GroupedChoiceProductUIModel(
                    header = it.header,
                    choiceProductUIModifiedModel = GroupChoiceUIModifiedModel(
                        identifier = it.group?.identifier,
                        products = choiceProductUIModifiedModels
                    )
                )
            )
        }

        return groupedChoiceProducts
    }
}
