package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Data class copy() is shallow: the ArrayList and MutableMap fields stay shared with the original,
 * so changing one in place also changes the copy. Because equals compares contents, such a change
 * can leave an old and new state equal. Defaults build a fresh list and map per instance, quantity
 * starts at 1 though nullable, and the cart action starts as ADD.
 */
data class KmmProductDetailsState(
    val listIconType: ListIconType = ListIconType.NO_ICON,
    val mobileSticker: StringDesc? = null,
    val quantityAnimationText: String? = null,
    val pricesData: PricesData? = null,
    val descriptionData: DescriptionData? = null,
    val nutritionData: NutritionData? = null,
    var productOrOfferName: String? = null,
    var productOrOfferDescription: String? = null,
    var finalPricePerStepToUom: String? = null,
    var beginPricePerStepToUom: String? = null,
    var uom: String? = null,
    var hasDescriptionData: Boolean = false,
    var images: ArrayList<ProductOrOfferImageModel>? = null,
    var isOffer: Boolean = false,
    var myoProduct: MakeYourOwnProduct? = null,
    var cartPriceString: String? = null,
    var productOrOfferQuantity: Int? = 1,
    var quantityString: String? = null,
    var cartActionEnum: CartButtonType = CartButtonType.ADD,
    var showQuantityAnimation: Boolean = false,
    var comment: String? = null,
    var showSnackbar: Boolean = false,
    var showBottomSheet: Boolean = false,
    var selectedIndexes: ArrayList<Int> = arrayListOf(),
    var groupSelections: MutableMap<Int, Int> = mutableMapOf(),
    var uuid: String? = null,
    var canAddChoiceOffer: Boolean = false,
    var groupedChoiceProductUIModelsWithHeaders: ArrayList<GroupedChoiceProductUIModel>? = null,
    val giftText: String? = null,
    var offerProductUIModels: ArrayList<OfferProductUIModel>? = null,
    var hasDailyQuota: Boolean = false,
    val showLoginOrRegisterBottomSheet: Boolean = false,
    val selectedMyoOption: String? = null,
    val identifier: String? = null,
    val productSku: String? = null,
    val showListsBottomsheet: Boolean = false,
    val snackbarMessage: String? = null,
    val lowestPriceOfProductInLast30Days: String? = null
)
