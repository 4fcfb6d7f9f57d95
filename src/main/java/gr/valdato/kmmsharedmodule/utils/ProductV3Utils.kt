/*
 * Extension functions on ProductModelV3 that work out its category ids, turn its prices and
 * quantities into display text, and map it to cart and order-history models. Prices follow one
 * path: finalPrice or beginPrice is multiplied by stepToUom and sometimes a quantity, rounded to a
 * whole cent count, scaled by PRICE_CENTS_MULTIPLIER, passed to prettifyPrice, and suffixed with
 * "€". Quantity text comes from the two private buildQuantityString overloads. Whether a product
 * is in the cart depends on its cartQuantity or, failing that, on the stored DBCartPrefs set.
 * Order-history rows combine these price, quantity and cart results with list icons from
 * DBListsPrefs.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CartProductModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.OrderProductModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.base.preciseMultiply
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.prettifyQuantity
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import kotlin.math.roundToInt

/**
 * Turns a rounded cent count into a currency amount, e.g. 125 * 0.01 = 1.25.
 */
const val PRICE_CENTS_MULTIPLIER = 0.01
const val PRICE_CENTS_DIVIDER = 100.0
/**
 * Converts a fraction of a KG or LT step into the sub-unit count, e.g. 0.25 * 1000 = 250.
 */
const val MIL_MULTIPLIER = 1000

/**
 * An explicit rootCategoryId on categoryModel takes priority. Otherwise the last entry of
 * categories is used, because the other getters treat that list as ordered deepest level first and
 * root last.
 */
fun ProductModelV3.getRootCategoryId(): String? {
    categoryModel?.rootCategoryId?.let { rootCategoryId ->
        return rootCategoryId
    }
    return categories?.lastOrNull()
}

/**
 * With categories [c, b, a], the result is b. With [b, a], it is b. A null list, one entry, or
 * more than three entries give null.
 */
fun ProductModelV3.getSubCategoryId(): String? {
    return when (categories?.size) {
        2 -> {
            categories?.first()
        }
        3 -> {
            categories?.getOrNull(1)
        }
        else -> {
            null
        }
    }
}

/**
 * Only a three-level list has a third level, and it sits first, e.g. [c, b, a] gives c.
 */
fun ProductModelV3.getThirdCategoryId(): String? {
    return when (categories?.size) {
        3 -> {
            categories?.first()
        }
        else -> {
            null
        }
    }
}

/**
 * Returns null when the tree is null or when no top-level entry matches the product's root id.
 */
fun ProductModelV3.getRootCategory(
    categoriesTree: ArrayList<CategoryModel>?
): CategoryModel? {
    if (categoriesTree == null) return null
    return categoriesTree.firstOrNull { category ->
        category.id == getRootCategoryId()
    }
}

/**
 * Each level is looked up only in its own list of the Triple, so a sub-category id never matches a
 * root entry. A level whose id is null matches only a category whose id is also null.
 */
fun ProductModelV3.getCategoryBreakdown(
    categoriesTreeBreakdown: Triple<List<CategoryModel>, List<CategoryModel>, List<CategoryModel>>
): Triple<CategoryModel?, CategoryModel?, CategoryModel?> {
    val rootCategoryId = getRootCategoryId()
    val rootCategory = categoriesTreeBreakdown.first.firstOrNull { category ->
        category.id == rootCategoryId
    }
    val subCategory = categoriesTreeBreakdown.second.firstOrNull { category ->
        category.id == getSubCategoryId()
    }
    val thirdCategory = categoriesTreeBreakdown.third.firstOrNull { category ->
        category.id == getThirdCategoryId()
    }
    return Triple(rootCategory, subCategory, thirdCategory)
}

/**
 * Kotlin resolves this call to the one-argument overload, so the step is always printed, e.g.
 * "1kg" rather than just the unit.
 */
fun ProductModelV3.getStepToUomString(): String {
    return buildQuantityString(false)
}

/**
 * Gives the price of one step, e.g. finalPrice 250 with stepToUom 0.5 gives 125, then 1.25 for
 * prettifyPrice, followed by "€". A missing stepToUom counts as 1.0.
 */
fun ProductModelV3.getPricePerStepToUomString(useBeginPrice: Boolean = false): String {
    return buildString {
        if (useBeginPrice) {
            append(
                beginPrice?.let { price ->
                    prettifyPrice(
                        (price.toDouble() * (stepToUom ?: 1.0))
                            .roundToInt() * PRICE_CENTS_MULTIPLIER
                    )
                }
            )
        } else {
            append(
                finalPrice?.let { price ->
                    prettifyPrice(
                        (price.toDouble() * (stepToUom ?: 1.0))
                            .roundToInt() * PRICE_CENTS_MULTIPLIER
                    )
                }
            )
        }
        append("€")
    }
}

/**
 * The unit price is used only when it passes greaterThan(0); otherwise the plain begin or final
 * price stands in for it.
 */
fun ProductModelV3.getPricePerUomString(useBeginPrice: Boolean = false, useUomShortcut: Boolean = true): String {
    val priceForUnitOfMeasurement = if (useBeginPrice) {
        if (unitOfMeasurementBeginPrice.greaterThan(0)) unitOfMeasurementBeginPrice else beginPrice
    } else {
        if (unitOfMeasurementFinalPrice.greaterThan(0)) unitOfMeasurementFinalPrice else finalPrice
    }

    val pricePerUomString = buildString {
        append(priceForUnitOfMeasurement?.let { price -> prettifyPrice(price * PRICE_CENTS_MULTIPLIER) })
        append("€")
    }

    val unitOfMeasurementUppercase = unitOfMeasurement?.uppercase()

    return buildString {
        // Known units are matched in uppercase. An unknown unit is appended as received, and a
        // missing one falls back to the PIECE shortcut.
        when (unitOfMeasurementUppercase) {
            UnitOfMeasurementEnum.KG.uom -> {
                append(if (useUomShortcut) UnitOfMeasurementEnum.KG.uomShortcut else UnitOfMeasurementEnum.KG.singularValue)
            }
            UnitOfMeasurementEnum.LT.uom -> {
                append(if (useUomShortcut) UnitOfMeasurementEnum.LT.uomShortcut else UnitOfMeasurementEnum.LT.singularValue)
            }
            UnitOfMeasurementEnum.PIECE.uom -> {
                append(if (useUomShortcut) UnitOfMeasurementEnum.PIECE.uomShortcut else UnitOfMeasurementEnum.PIECE.singularValue)
            }
            else -> {
                append(unitOfMeasurement ?: UnitOfMeasurementEnum.PIECE.uomShortcut)
            }
        }
    }.lowercase().let { uomString ->
        if (unitOfMeasurementUppercase == UnitOfMeasurementEnum.PIECE.uom) UnitOfMeasurementEnum.PIECE.singularValue.lowercase()
        else "$pricePerUomString/$uomString"
    }
}

/**
 * Multiplies stepToUom, finalPrice and cartQuantity and rounds the product. A null stepToUom or
 * finalPrice throws from !!, which is caught, logged with println, and turned into 0.
 */
fun ProductModelV3.cartPrice(): Int {
    try {
        val price = stepToUom!!.toFloat() * finalPrice!!
        return (price * cartQuantity
                * PRICE_CENTS_DIVIDER / PRICE_CENTS_DIVIDER).roundToInt()
    } catch (e: Exception) {
        println(e)
        return 0
    }
}

/**
 * An explicit quantity overrides cartQuantity, e.g. 199 * 1.0 * 3 = 597, which becomes 5.97. A
 * null finalPrice gives 0.0.
 */
fun ProductModelV3.getPriceForCartQuantityDouble(currentCartQuantity: Int? = null): Double {
    return finalPrice?.let { price ->
        ((price.toDouble() * (stepToUom ?: 1.0)) * (currentCartQuantity ?: cartQuantity)).roundToInt() * PRICE_CENTS_MULTIPLIER
    } ?: run {
        0.0
    }
}

/**
 * Always uses the stored cartQuantity. transformToOrderProductUIModel reaches this overload
 * through getPricePerCartQuantityStrings.
 */
fun ProductModelV3.getPriceForCartQuantityString(): String {
    return buildString {
        append(
            finalPrice?.let { price ->
                prettifyPrice(
                    (price.toDouble() * (stepToUom ?: 1.0) * cartQuantity)
                        .roundToInt() * PRICE_CENTS_MULTIPLIER
                )
            }
        )
        append("€")
    }
}

/**
 * Same calculation as the no-argument version, except that a non-null currentCartQuantity replaces
 * cartQuantity.
 */
fun ProductModelV3.getPriceForCartQuantityString(currentCartQuantity: Int?): String {
    val quantity = currentCartQuantity ?: cartQuantity
    return buildString {
        append(
            finalPrice?.let { price ->
                prettifyPrice(
                    (price.toDouble() * (stepToUom ?: 1.0) * quantity)
                        .roundToInt() * PRICE_CENTS_MULTIPLIER
                )
            }
        )
        append("€")
    }
}

/**
 * Resolves to the one-argument buildQuantityString, so a total of exactly one is still printed
 * with its number.
 */
fun ProductModelV3.getCartQuantityString(): String {
    return buildQuantityString(true)
}

/**
 * Here a total of exactly 1.0 shows only the unit unless showOneAsNumberIndicator is set, and
 * currentQuantity replaces cartQuantity.
 */
fun ProductModelV3.getCartQuantityString(showOneAsNumberIndicator: Boolean = false, currentQuantity: Double? = null): String {
    return buildQuantityString(true, showOneAsNumberIndicator, currentQuantity)
}

fun ProductModelV3.getPricePerCartQuantityStrings(): Pair<String, String> {
    return Pair(getPriceForCartQuantityString(), getCartQuantityString())
}

/**
 * True when at least one nutrition item has a per-pack or per-unit reference intake quota. A null
 * product or null item list gives false.
 */
fun ProductModelV3?.hasDailyIntakeQuota(): Boolean {
    return this?.nutritionItems?.any { nutritionItem ->
        !((nutritionItem?.perPackReferenceIntakeQuota == null &&
                nutritionItem?.perUomReferenceIntakeQuota == null))
    } == true
}

/**
 * The text is a sign, a space and the prettified step. For KG or LT steps below 1, the step is
 * scaled to sub-units first, e.g. 0.5 kg becomes prettifyQuantity(500.0).
 */
fun ProductModelV3.getQuantityAnimationText(increasedQuantity: Boolean): String {
    var numberToAnimate = stepToUom ?: 1.0
    var uomShortcut = ""
    when (uom?.uppercase()) {
        UnitOfMeasurementEnum.KG.uom -> {
            if (numberToAnimate < 1.0) {
                numberToAnimate *= MIL_MULTIPLIER
                uomShortcut = UnitOfMeasurementEnum.KG.subUomShortcut
            } else uomShortcut = UnitOfMeasurementEnum.KG.uomShortcut
        }
        UnitOfMeasurementEnum.LT.uom -> {
            if (numberToAnimate < 1.0) {
                numberToAnimate *= MIL_MULTIPLIER
                uomShortcut = UnitOfMeasurementEnum.LT.subUomShortcut
            } else uomShortcut = UnitOfMeasurementEnum.LT.uomShortcut
        }
        UnitOfMeasurementEnum.PIECE.uom -> {
            uomShortcut = UnitOfMeasurementEnum.PIECE.uomShortcut
        }
        else -> {
            uomShortcut = UnitOfMeasurementEnum.PIECE.uomShortcut
        }
    }

    return buildString {
        append(if (increasedQuantity) "+" else "-")
        append(" ")
        append(prettifyQuantity(numberToAnimate))
    }
}

fun ProductModelV3?.isValid(): Boolean {
    return this?.isAvailable == true && this.isEnabled == true
}

fun ProductModelV3?.isInCart(): Boolean {
    // A positive cartQuantity on a non-null product means it is in the cart. Otherwise the stored
    // cart SKU/offer-id collection is searched for the sku, and a null collection gives false.
    return if (this == null || !cartQuantity.greaterThan(0)) {
        DBCartPrefs.cartSkusAndOfferIds?.contains(this?.sku ?: "") ?: false
    } else true
}

// region PRIVATE FUNCTIONS
// Always prefixes the unit with the quantity, even when it equals one
private fun ProductModelV3.buildQuantityString(useCartQuantity: Boolean): String {
    var uomString: String
    var numberBeforeUomString = stepToUom ?: 1.0
    // preciseMultiply combines the integer cart count with the step, e.g. 3 * 0.25 = 0.75.
    if (useCartQuantity) numberBeforeUomString = preciseMultiply(cartQuantity, numberBeforeUomString)

    // Totals below one KG or LT switch to the sub-unit, e.g. 0.75 kg becomes 750 with KG's
    // subUomShortcut. Any other unit below one keeps its value and uses the PIECE shortcut.
    if (numberBeforeUomString < 1.0) {
        when (uom?.uppercase()) {
            UnitOfMeasurementEnum.KG.uom -> {
                numberBeforeUomString *= MIL_MULTIPLIER
                uomString = UnitOfMeasurementEnum.KG.subUomShortcut
            }
            UnitOfMeasurementEnum.LT.uom -> {
                numberBeforeUomString *= MIL_MULTIPLIER
                uomString = UnitOfMeasurementEnum.LT.subUomShortcut
            }
            else -> {
                uomString = UnitOfMeasurementEnum.PIECE.uomShortcut
            }
        }
    } else {
        uomString = when (uom?.uppercase()) {
            UnitOfMeasurementEnum.KG.uom -> {
                UnitOfMeasurementEnum.KG.uomShortcut
            }
            UnitOfMeasurementEnum.LT.uom -> {
                UnitOfMeasurementEnum.LT.uomShortcut
            }
            else -> {
                UnitOfMeasurementEnum.PIECE.uomShortcut
            }
        }
    }
    return prettifyQuantity(numberBeforeUomString) + uomString.lowercase()
}

private fun ProductModelV3.buildQuantityString(
    useCartQuantity: Boolean,
    showOneAsNumberIndicator: Boolean = false,
    currentQuantity: Double? = null
): String {
    var uomString: String
    var numberBeforeUomString = stepToUom ?: 1.0
    // An explicit currentQuantity takes precedence and uses plain multiplication. Only without it
    // does useCartQuantity pull in cartQuantity through preciseMultiply.
    currentQuantity?.let { quantity ->
        numberBeforeUomString *= quantity
    } ?: run {
        if (useCartQuantity) numberBeforeUomString = preciseMultiply(cartQuantity, numberBeforeUomString)
    }

    if (numberBeforeUomString < 1.0) {
        when (uom?.uppercase()) {
            UnitOfMeasurementEnum.KG.uom -> {
                numberBeforeUomString *= MIL_MULTIPLIER
                uomString = UnitOfMeasurementEnum.KG.subUomShortcut
            }
            UnitOfMeasurementEnum.LT.uom -> {
                numberBeforeUomString *= MIL_MULTIPLIER
                uomString = UnitOfMeasurementEnum.LT.subUomShortcut
            }
            UnitOfMeasurementEnum.PIECE.uom -> {
                uomString = UnitOfMeasurementEnum.PIECE.uomShortcut
            }
            else -> {
                uomString = UnitOfMeasurementEnum.PIECE.uomShortcut
            }
        }
    } else {
        uomString = when (uom?.uppercase()) {
            UnitOfMeasurementEnum.KG.uom -> {
                UnitOfMeasurementEnum.KG.uomShortcut
            }
            UnitOfMeasurementEnum.LT.uom -> {
                UnitOfMeasurementEnum.LT.uomShortcut
            }
            UnitOfMeasurementEnum.PIECE.uom -> {
                UnitOfMeasurementEnum.PIECE.uomShortcut
            }
            else -> {
                UnitOfMeasurementEnum.PIECE.uomShortcut
            }
        }
    }
    return buildString {
        // A total of exactly 1.0 prints only the unit, e.g. "kg", unless the caller sets
        // showOneAsNumberIndicator. The check runs after scaling, so 0.001 kg becomes 1.0 and
        // prints as just the sub-unit.
        if (showOneAsNumberIndicator || numberBeforeUomString != 1.0) {
            val prettifiedCartQuantityString =
                prettifyQuantity(numberBeforeUomString)
            append(prettifiedCartQuantityString)
        }
        append(uomString.lowercase())
    }
}
// endregion

fun ProductModelV3.transformToCartProduct(currentCartQuantity: Int? = null): CartProductModel {
    // The quantity and the price use the same override, so the stored line price always matches
    // the stored quantity.
    return CartProductModel().apply {
        this.sku = this@transformToCartProduct.sku
        this.quantity = currentCartQuantity ?: cartQuantity
        this.options = cartOptions
        this.price = getPriceForCartQuantityDouble(currentCartQuantity)
        this.comments = cartComment
    }
}

fun ProductModelV3.transformToOrderProductUIModel(
    orderProduct: OrderProductModel?,
    lists: List<UserListModel>?
): OrderProductUIModel {
    val productName = displayName
    // Values from the cart take priority over those from the past order line. Only the first
    // option label is shown.
    val productOptions = cartOptions?.getOrNull(0)?.label ?: orderProduct?.options?.getOrNull(0)?.label ?: ""
    val productComment = cartComment ?: orderProduct?.comments ?: ""

    // Builds the info text: options with a quoted comment, just the quoted comment, or just the
    // options. With neither, it is null.
    val availabilityError = if (productOptions.isNotEmpty() && productComment.isNotEmpty())
        "$productOptions, \"$productComment\""
    else if (productOptions.isEmpty() && productComment.isNotEmpty())
        "\"$productComment\""
    else if (productOptions.isNotEmpty() && productComment.isEmpty())
        productOptions
    else null

    // A product in the cart shows its cart price and quantity. Otherwise the figures come from the
    // order line, or two empty strings when there is no order line.
    val (pricePerQuantityString, currentQuantityString) =
        if (isInCart()) getPricePerCartQuantityStrings()
        else {
            if (orderProduct == null) "" to ""
            else orderProduct.getPricePerQuantityStrings()
        }

    val buttonText = getKmmString(MR.strings.order_product_item_remove_button)

    val actionButtonText = if (isInCart())
        getKmmString(MR.strings.order_product_item_change_button)
    else
        getKmmString(MR.strings.order_product_item_add_button)

    // Remove a leading space from the name
    val nameWithStrippedStartOfProduct = if (productName?.firstOrNull() == ' ')
        productName.substring(1) else productName

    // The icon is chosen from the given user lists by sku.
    val properIconType = DBListsPrefs.getProperIconTypeForProduct(lists, sku)

    // isAvailable uses the same rule as isValid. The "remove" button appears only while the
    // product is in the cart.
    return OrderProductUIModel(
        identifier = sku,
        image = image,
        name = nameWithStrippedStartOfProduct,
        info = availabilityError,
        price = pricePerQuantityString,
        quantity = currentQuantityString,
        sticker = getSticker(),
        removeButtonText = buttonText,
        addButtonText = actionButtonText,
        listIconType = properIconType,
        isAvailable = this?.isAvailable == true && this.isEnabled == true,
        hasRemoveButton = isInCart(),
        isSpecialOffer = false,
        isChoiceOffer = false,
    )
}
