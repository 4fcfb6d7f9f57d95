package gr.valdato.kmmsharedmodule.logic.order.cart

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.MyoViewData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Immutable snapshot of the cart screen; a change means building a new instance with copy().
 * copy() is shallow, so both ArrayList fields stay shared with the previous state. Each show flag
 * is set apart from its data, so showSnackbar can be true while snackbarMessage is null. A default
 * instance still shows the promoted products banner.
 */
data class KmmCartState(
    public val showEmptyState: Boolean = false,
    public val orderProductUIModels: ArrayList<OrderProductsSectionUIModel>? = null,
    public val isOrderButtonEnabled: Boolean = false,
    public val showMyoView: Boolean = false,
    public val myoViewData: MyoViewData? = null,
    public val showQuantityAnimation: Boolean = false,
    public val quantityAnimationText: String? = null,
    public val showSnackbar: Boolean = false,
    public val snackbarMessage: StringDesc? = null,
    public val snackbarAction: StringDesc? = null,
    public val totalCartPriceText: String = "",
    public val totalCartQuantity : Int = 0,
    public val showProgressBar: Boolean = false,
    public val progressBarText: StringDesc? = null,
    public val progressBarValue: Float? = null,
    public val showPromotedProductsBanner: Boolean = true,
    public val promotedProductsIcon: String? = null,
    public val promotedProductsTitle: String? = null,
    public val promotedProductsSubtitle: String? = null,
    public val promotedProductsLoading: Boolean = false,
    public val promotedProducts: ArrayList<ProductsSectionUIModel>? = null,
    public val showPromotedProductsBottomSheet :Boolean = false,
    public val uuid: String? = null,
    public val showGuestMustLoginOrRegisterBottomSheet : Boolean = false,
    public val bottomSheetTitle: StringDesc? = null,
    public val bottomSheetText: StringDesc? = null,
    public val guestTriedToProceed: Boolean = false,
    public val showListsBottomSheet :Boolean= false,
    public val showCreateListButton :Boolean= false,
    public val showGuestCartDisclaimerVisible: Boolean = false,
)
