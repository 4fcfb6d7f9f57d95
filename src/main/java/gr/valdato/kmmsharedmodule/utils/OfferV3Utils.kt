/*
 * Turns an OfferModelV3 into price and quantity strings, cart entries and order UI rows, and
 * places its category within a three-level category tree. Prices are held in cents, divided by
 * CENTS_DIVIDER, formatted with prettifyPrice and given a euro sign. The category helpers each
 * call getCategoriesTreeBreakdown on the tree, match the offer's category id at the root, second
 * or third level, then follow parent or root ids upward. Cart state is read from cartQuantity or
 * from the ids stored in DBCartPrefs.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CartOfferModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.OrderOfferModel
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.enums.OfferRuleEnum
import gr.valdato.kmmsharedmodule.enums.SpecialOfferTypeEnum
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import java.util.Locale

/**
 * Prices arrive as integer cents; dividing by this gives euros, e.g. 1250 becomes 12.5.
 */
private const val CENTS_DIVIDER = 100.0

/**
 * Quantity is always shown in pieces, with the lowercased PIECE shortcut appended straight after
 * the number and no space.
 */
fun OfferModelV3.getCartQuantityString(): String {
    return cartQuantity.toString() +
            UnitOfMeasurementEnum.PIECE.uomShortcut.lowercase(Locale.ROOT)
}

/**
 * The id helpers rebuild their own breakdown from categoriesTree, while the matching here runs on
 * the passed-in breakdown, so both should describe the same tree; an unmatched level yields null
 * in its slot.
 */
fun OfferModelV3.getCategoryBreakdown(
    categoriesTree: ArrayList<CategoryModel>?,
    categoriesTreeBreakdown: Triple<List<CategoryModel>, List<CategoryModel>, List<CategoryModel>>
): Triple<CategoryModel?, CategoryModel?, CategoryModel?> {
    val firstCategory =
        categoriesTreeBreakdown.first.firstOrNull { it.id == getRootCategoryId(categoriesTree) }

    val subCategory =
        categoriesTreeBreakdown.second.firstOrNull { it.id == getSubCategoryId(categoriesTree) }

    val thirdCategory =
        categoriesTreeBreakdown.third.firstOrNull { it.id == getThirdCategoryId(categoriesTree) }

    return Triple(firstCategory, subCategory, thirdCategory)
}

/**
 * Joins the base URL, the literal "5x", an '@' and the primary name; null when offerImage is null.
 */
fun OfferModelV3.getImage(): String? {
    return offerImage?.let {
        it.baseUrl + "5x" + '@' + it.primary
    }
}

/**
 * A passed quantity overrides cartQuantity, e.g. price 250 with quantity 3 gives 250 * 3 / 100 =
 * 7.5; a null price gives 0.0.
 */
fun OfferModelV3.getPriceForCartQuantityDouble(currentCartQuantity: Int? = null): Double {
    return price?.let {
        it * (currentCartQuantity ?: cartQuantity) * (1.0 / CENTS_DIVIDER)
    } ?: 0.0
}

/**
 * Uses cartQuantity only and treats a null price as zero.
 */
fun OfferModelV3.getPriceForCartQuantityString(): String {
    return prettifyPrice((price ?: 0).div(CENTS_DIVIDER) * cartQuantity) + "€"
}

/**
 * Same arithmetic and quantity override as getPriceForCartQuantityDouble, formatted and suffixed
 * with "€".
 */
fun OfferModelV3.getPriceForCartQuantityString(currentCartQuantity: Int? = null): String {
    return (price?.let {
        prettifyPrice(
            it * (currentCartQuantity ?: cartQuantity) * (1.0 / CENTS_DIVIDER)
        )
    }) + "€"
}

fun OfferModelV3.getPricePerCartQuantityStrings(): Pair<String, String> {
    return Pair(getPriceForCartQuantityString(), getCartQuantityString())
}

/**
 * Price of a single set regardless of quantity, e.g. 499 cents is formatted from 4.99.
 */
fun OfferModelV3.getPricePerSetString(): String {
    return (price?.let { prettifyPrice(it.times(1.0 / CENTS_DIVIDER)) }) + "€"
}

fun OfferModelV3.getRootCategory(categoriesTree: ArrayList<CategoryModel>?): CategoryModel? {
    //Direct match on one of the root categories, otherwise search the second and third levels
    return categoriesTree?.firstOrNull { it.id == this.category }
        ?: run {
            // Flattens the second-level categories of every root into one list, treating a null
            // subCategories as empty.
            val tempList = arrayListOf<CategoryModel>()
            categoriesTree?.forEach { tempList.addAll(it.subCategories ?: arrayListOf()) }
            val foundCategory = tempList.firstOrNull { it.id == this.category }
            if (foundCategory != null) {
                // A second-level hit maps back to its root through rootCategoryId.
                categoriesTree?.firstOrNull { it.id == foundCategory.rootCategoryId }
            } else {
                // A third-level hit climbs first to its second-level parent through
                // parentCategoryId, then to that parent's root; if no level matches, the result is
                // null.
                tempList.flatMap { it.subCategories ?: arrayListOf() }
                    .firstOrNull { it.id == this.category }?.let { foundThirdCategory ->
                        tempList.firstOrNull { it.id == foundThirdCategory.parentCategoryId }
                            ?.let { foundSecondCategory ->
                                categoriesTree?.firstOrNull { it.id == foundSecondCategory.rootCategoryId }
                            }
                    }
            }
        }
}

/**
 * Levels are checked in order root, second, third; a second-level match yields its
 * parentCategoryId as the root id, while a third-level match uses its rootCategoryId directly.
 */
fun OfferModelV3.getRootCategoryId(categoriesTree: ArrayList<CategoryModel>?): String? {
    val (rootCategories, secondCategories, thirdCategories) = getCategoriesTreeBreakdown(
        categoriesTree
    )
    return rootCategories.firstOrNull { it.id == category }?.id
        ?: secondCategories.firstOrNull { it.id == category }?.parentCategoryId
        ?: thirdCategories.firstOrNull { it.id == category }?.rootCategoryId
}

fun OfferModelV3.getSpecialOfferType(): SpecialOfferTypeEnum? {
    return SpecialOfferTypeEnum.getEnum(specialOfferType)
}

/**
 * Gives the category's own id when it sits at the second level, or the parent of a matching
 * third-level category; null when it is a root or absent.
 */
fun OfferModelV3.getSubCategoryId(categoriesTree: ArrayList<CategoryModel>?): String? {
    val (_, secondCategories, thirdCategories) = getCategoriesTreeBreakdown(
        categoriesTree
    )
    return secondCategories.firstOrNull { it.id == category }?.id
        ?: thirdCategories.firstOrNull { it.id == category }?.parentCategoryId
}

/**
 * Only a direct third-level match counts.
 */
fun OfferModelV3.getThirdCategoryId(categoriesTree: ArrayList<CategoryModel>?): String? {
    return getCategoriesTreeBreakdown(categoriesTree).third.firstOrNull { it.id == category }?.id
}

/**
 * A grouped special offer counts as a choice offer unless its rule is the WebOnly type.
 */
fun OfferModelV3.isChoiceOffer(): Boolean {
    return getSpecialOfferType() == SpecialOfferTypeEnum.GROUPED
            && rule != OfferRuleEnum.WebOnly.type
}

/**
 * The receiver may be null; since && binds tighter than ||, this is true for a non-null offer with
 * cartQuantity above zero, or when the stored cart ids contain the offer id.
 */
fun OfferModelV3?.isInCart(): Boolean {
    return this != null && cartQuantity.greaterThan(0)
            || DBCartPrefs.cartSkusAndOfferIds?.contains(this?.id ?: "") == true
}

/**
 * True only for offers that are neither choice offers nor of the COMBINED type.
 */
fun OfferModelV3.isNotCombinedOrChoiceOffer(): Boolean {
    return !isChoiceOffer() && specialOfferType != SpecialOfferTypeEnum.COMBINED.type
}

/**
 * Quantity and price share the same override, so quantity 2 at price 300 stores quantity 2 and
 * price 6.0; selected products come from cartSelectedProductsPerGroup.
 */
fun OfferModelV3.transformToCartOffer(currentCartQuantity: Int? = null): CartOfferModel {
    return CartOfferModel().also {
        it.offerId = id
        it.quantity = currentCartQuantity ?: cartQuantity
        it.price = getPriceForCartQuantityDouble(currentCartQuantity)
        it.selectedProducts = cartSelectedProductsPerGroup
    }
}

/**
 * For an offer in the cart, the price and quantity text come from its cart quantity; otherwise
 * they come from the matching order line, or are empty strings when orderOffer is null.
 */
fun OfferModelV3.transformToOrderProductUIModel(orderOffer: OrderOfferModel?): OrderProductUIModel {
    val (supplementaryTitle, supplementarySubtitle) =
        if (isInCart()) {
            getPricePerCartQuantityStrings()
        } else {
            orderOffer?.getPricePerQuantityStrings() ?: Pair("", "")
        }

    val removeButtonString = MR.strings.order_product_item_remove_button.getKmmString()
    // The add button becomes a change button once the offer is in the cart.
    val cartButtonString =
        if (isInCart()) {
            MR.strings.order_product_item_change_button.getKmmString()
        } else {
            MR.strings.order_product_item_add_button.getKmmString()
        }
    // Drops a single leading space, e.g. " Pack" becomes "Pack"; only the first character is
    // checked.
    val offerName = if (name?.firstOrNull() == ' ') name?.substring(1) else name
    return OrderProductUIModel(
        identifier = id,
        image = img,
        name = offerName,
        info = null,
        price = supplementaryTitle,
        quantity = supplementarySubtitle,
        sticker = getSticker(),
        removeButtonText = removeButtonString,
        addButtonText = cartButtonString,
        listIconType = ListIconType.NO_ICON,
        isAvailable = isAvailable && isEnabled,
        hasRemoveButton = isInCart(),
        isSpecialOffer = isSpecialOffer == true,
        isChoiceOffer = isChoiceOffer(),
    )
}
