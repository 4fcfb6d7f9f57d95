/*
 * Holds one immutable snapshot of everything the cart screen shows: sections, prices, bottom
 * sheets, snackbar, progress bar and promoted products. Every field has a default, so a state is
 * built by passing only the values that differ and is then changed through copy. The body adds
 * read-only properties that return constructor fields under other names and hold no state of their
 * own.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.MyoViewData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * As a data class, its equals, hashCode, copy and toString come from these constructor parameters
 * alone, so the properties in the body never affect equality. Parameters typed
 * ProductHeaderUIModel are plain StringDesc, because that name is only an import alias.
 */
data class KmmCartState(
    public val isEmpty: Boolean = false,
    public val cartSections: ArrayList<OrderProductsSectionUIModel>? = null,
    public val isOrderButtonActive: Boolean = false,
    public val showMyoBottomsheet: Boolean = false,
    public val answerMyoQuantity: MyoViewData? = null,
    public val quantityAnimation: Boolean = false,
    public val quantityAnimationChar: String? = null,
    public val showSnackbar: Boolean = false,
    public val snackbar: StringDesc? = null,
    public val snackbarAction: ProductHeaderUIModel? = null,
    public val totalPrice: String = "",
    public val cartProductsNumber : Int = 0,
    public val showProgressBar: Boolean = false,
    public val deliveryProgressBarData: StringDesc? = null,
    public val progressBarValue: Float? = null,
    public val showPromotedProductsView: Boolean = true,
    public val promotedProductsIcon: String? = null,
    public val promotedProductsTitle: String? = null,
    public val promotedProductsSubtitle: String? = null,
    public val loadingConfigs: Boolean = false,
    public val promotedProductsUIModels: ArrayList<ProductsSectionUIModel>? = null,
    public val showPromotedProductsBottomsheet :Boolean = false,
    public val sectionsUpdate: String? = null,
    public val showGuestAlert : Boolean = false,
    public val bottomSheetTitle: ProductHeaderUIModel? = null,
    public val bottomSheetText: ProductHeaderUIModel? = null,
    public val isGuestAlertVisible: Boolean = false,
    public val showListsBottomsheet :Boolean= false,
    public val showCreateListButton :Boolean= false,
    public val showGuestCartDisclaimerVisible: Boolean = false,
)
{
    // Each getter reads its field on every access, so after copy(showListsBottomsheet = true) this
    // alias also returns true; some names differ from their fields only by letter case.
    val showListsBottomSheet get() = showListsBottomsheet
    val isOrderButtonEnabled get() = isOrderButtonActive
    val myoViewData get() = answerMyoQuantity
    val orderProductUIModels get() = cartSections
    val progressBarText get() = deliveryProgressBarData
    val promotedProducts get() = promotedProductsUIModels
    val promotedProductsLoading get() = loadingConfigs
    val quantityAnimationText get() = quantityAnimationChar
    val showEmptyState get() = isEmpty
    val showGuestMustLoginOrRegisterBottomSheet get() = showGuestAlert
    val showMyoView get() = showMyoBottomsheet
    // Defaults to true because showPromotedProductsView does, unlike every other show flag in the
    // constructor, which defaults to false.
    val showPromotedProductsBanner get() = showPromotedProductsView
    val showPromotedProductsBottomSheet get() = showPromotedProductsBottomsheet
    val showQuantityAnimation get() = quantityAnimation
    val snackbarMessage get() = snackbar
    val totalCartPriceText get() = totalPrice
    val totalCartQuantity get() = cartProductsNumber
}
