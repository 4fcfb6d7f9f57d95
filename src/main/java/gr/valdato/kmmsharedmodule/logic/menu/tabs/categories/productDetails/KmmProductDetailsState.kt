/*
 * Holds the display state of a product or offer details screen as a single data class whose every
 * field has a default, so a state can be built by naming only the fields that differ. Many fields
 * are var and can change in place as well as through copy. The body adds read-only getters that
 * expose existing fields under second names without storing anything.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.CartButtonType
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Copy is shallow, so images, selectedIndexes, groupSelections and the other list fields stay
 * shared between a state and its copies unless new collections are passed in.
 */
data class KmmProductDetailsState(
    val listIconType: ListIconType = ListIconType.NO_ICON,
    val productHeader: StringDesc? = null,
    val quantityAnimationText: String? = null,
    val pricesData: PricesData? = null,
    val descriptionData: DescriptionData? = null,
    val nutritionData: NutritionData? = null,
    var displayName: String? = null,
    var description: String? = null,
    var priceText: String? = null,
    var beginPricePerStepToUom: String? = null,
    var uomText: String? = null,
    var hasDescription: Boolean = false,
    var images: ArrayList<ProductOrOfferImageModel>? = null,
    var isOffer: Boolean = false,
    var myoProduct: MakeYourOwnProduct? = null,
    var priceForCartQuantity: String? = null,
    var quantity: Int? = 1,
    var quantityText: String? = null,
    var cartButtonType: CartButtonType = CartButtonType.ADD,
    var showAnimation: Boolean = false,
    var comment: String? = null,
    var showSnackbar: Boolean = false,
    var openOfferBottomSheet: Boolean = false,
    var selectedIndexes: ArrayList<Int> = arrayListOf(),
    var groupSelections: MutableMap<Int, Int> = mutableMapOf(),
    var uuid: String? = null,
    var canAddChoiceOffer: Boolean = false,
    var choiceGroups: ArrayList<GroupedChoiceProductUIModel>? = null,
    val giftText: String? = null,
    var offerProductUIModels: ArrayList<OfferProductUIModel>? = null,
    var hasDailyQuota: Boolean = false,
    val showLoginBottomsheet: Boolean = false,
    val myoId: String? = null,
    val identifier: String? = null,
    val productSku: String? = null,
    val showListsBottomsheet: Boolean = false,
    val snackbarText: String? = null,
    val lowestPriceOfProductInLast30Days: String? = null
)
{
    // Each getter reads its field on every access, so a later write to a var such as
    // openOfferBottomSheet shows here. They have no backing fields and are left out of equals,
    // hashCode, toString and copy.
    val showBottomSheet get() = openOfferBottomSheet
    val showLoginOrRegisterBottomSheet get() = showLoginBottomsheet
    val snackbarMessage get() = snackbarText
    val cartActionEnum get() = cartButtonType
    val cartPriceString get() = priceForCartQuantity
    val finalPricePerStepToUom get() = priceText
    val groupedChoiceProductUIModelsWithHeaders get() = choiceGroups
    val hasDescriptionData get() = hasDescription
    val mobileSticker get() = productHeader
    val productOrOfferDescription get() = description
    val productOrOfferName get() = displayName
    // Quantity starts at 1 but is nullable, so this can still return null.
    val productOrOfferQuantity get() = quantity
    val quantityString get() = quantityText
    // This reads the myoId string, not the myoProduct object.
    val selectedMyoOption get() = myoId
    val showQuantityAnimation get() = showAnimation
    val uom get() = uomText
}
