/*
 * Works on the cart's OrderProductItem list, where an item carries a product, an offer or both. It
 * sums begin prices and offer discounts, turns costs and discounts into labelled UI rows, and maps
 * items into the product and offer models of an order request. The totals walk every item once and
 * choose a pricing rule per item through a fixed order of checks, with zero as the fallback. The
 * row builders take amounts that are already computed and only format them. The two request
 * mappers are independent of each other and each keeps the cart order.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.models.OfferGroupModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductOrderModel
import gr.valdato.kmmsharedmodule.base.preciseMultiply
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.SpecialOfferTypeEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductItem
import gr.valdato.kmmsharedmodule.logic.order.checkout.DiscountOrCostEnum
import gr.valdato.kmmsharedmodule.logic.order.checkout.DiscountOrCostUIModel
import kotlin.math.roundToInt

/**
 * Calculates total begin price of the given products and offers.
 * */
fun ArrayList<OrderProductItem>?.calculateTotalBeginPrice(): Double? {
    // A null cart gives null; an empty cart gives 0.0.
    if (this == null) return null
    var totalBeginPrice = 0.0
    this.forEach {
        // The order of the branches matters. A product with beginPrice and stepToUom is priced as
        // beginPrice × stepToUom × cartQuantity. Otherwise, an offer with products sums each
        // product's beginPrice, truncated to Int, times the offer's cartQuantity: begin prices 300
        // and 200 with cartQuantity 2 give 1000. A choice offer without products uses price ×
        // cartQuantity, and anything else adds nothing.
        totalBeginPrice += when {
            it.product?.beginPrice != null && it.product?.stepToUom != null -> {
                val itemBeginPrice: Double =
                    preciseMultiply(it.product?.beginPrice, it.product?.stepToUom)
                preciseMultiply(
                    it.product?.cartQuantity,
                    itemBeginPrice
                )
            }
            !it.offer?.products.isNullOrEmpty() -> {
                var itemPrice = 0
                // a product without a begin price restarts the sum
                it.offer?.products?.forEach { product ->
                    itemPrice = product.beginPrice?.toInt()?.let { beginPrice ->
                        itemPrice + beginPrice * (it.offer?.cartQuantity ?: 0)
                    } ?: 0
                }
                itemPrice.toDouble()
            }
            it.offer?.isChoiceOffer() == true -> {
                ((it.offer?.price ?: 0) * (it.offer?.cartQuantity ?: 0)).toDouble()
            }
            else -> 0.0
        }
    }
    return  totalBeginPrice
}

/**
 * Calculates total discount of the given products and offers.
 * */
fun ArrayList<OrderProductItem>?.calculateTotalDiscountFromOffers(): Double? {
    // A null cart gives null; an empty cart gives 0.0.
    if (this == null) return null
    var totalDiscount = 0.0
    this.forEach {
        totalDiscount += when {
            // A product's discount is (beginPrice − finalPrice) × stepToUom × cartQuantity. Items
            // lacking any of these three values fall through to the offer branches.
            it.product?.beginPrice != null && it.product?.finalPrice != null
                    && it.product?.stepToUom != null -> {
                val singlePriceDiscount =
                    (it.product?.beginPrice ?: 0) - (it.product?.finalPrice ?: 0)
                val discountWithQuantity =
                    preciseMultiply(singlePriceDiscount, it.product?.stepToUom)
                preciseMultiply(it.product?.cartQuantity, discountWithQuantity)
            }
            // Only offers that are neither combined nor choice take this branch. Example:
            // beginPrice 500, price 400 and cartQuantity 3 give 300.
            it.offer?.isNotCombinedOrChoiceOffer() == true
                    && !it.offer?.products.isNullOrEmpty() -> {
                var offerTotalDiscount = 0
                // a product without a begin price or price restarts the sum
                it.offer?.products?.forEach { product ->
                    offerTotalDiscount = product.beginPrice?.toInt()?.let { beginPrice ->
                        product.price?.toInt()?.let { price ->
                            offerTotalDiscount + (beginPrice - price) * (it.offer?.cartQuantity ?: 0)
                        }
                    } ?: 0
                }
                // The per-product differences are multiplied by the offer's cartQuantity.
                // Prices are truncated to Int before subtracting.
                offerTotalDiscount.toDouble()
            }
            // Combined offers compare the summed begin prices of their products with the offer's
            // single price. Example: begin prices 300 and 200, offer price 400 and cartQuantity 2
            // give (500 − 400) × 2 = 200. Choice offers match none of the branches and add 0.
            it.offer?.specialOfferType == SpecialOfferTypeEnum.COMBINED.type
                    && !it.offer?.products.isNullOrEmpty() -> {
                val offersQuantity = it.offer?.cartQuantity ?: 0
                val offersPrice = it.offer?.price?.toInt() ?: 0

                var productsBeginPrice = 0
                // a product without a begin price restarts the sum
                it.offer?.products?.forEach { product ->
                    productsBeginPrice = product.beginPrice?.toInt()?.let { beginPrice ->
                        productsBeginPrice + beginPrice
                    } ?: 0
                }

                val totalProductsDiscount = ((productsBeginPrice - offersPrice) * offersQuantity)
                totalProductsDiscount.toDouble()
            }
            else -> 0.0
        }
    }
    return totalDiscount
}

/**
 * Builds one group per offer group, holding the product selected in the cart for that group
 * (the first product of the group when none is selected).
 */
@Suppress("ReturnCount")
private fun getChosenProducts(offer: OfferModelV3): ArrayList<OfferGroupModel> {
    val offerGroups = arrayListOf<OfferGroupModel>()
    // Group position i is matched with the i-th entry of cartSelectedProductsPerGroup, and a
    // missing selection picks product 0. Only the id of the chosen product model is filled, taken
    // from that product's productId. Null groups give an empty list.
    val offerSplitIds = offer.groups?.mapIndexed { groupIndex, group ->
        OfferGroupModel().also {
            it.products = arrayListOf(
                OfferGroupModel.OfferProductModel().also { offerProduct ->
                    offerProduct.id = group.products?.get(
                        offer.cartSelectedProductsPerGroup?.get(groupIndex) ?: 0
                    )?.productId
                }
            )
        }
    }
    offerSplitIds?.let {
        offerGroups.addAll(it)
    }
    return offerGroups
}

/**
 * Rows appear in the order products, shipping, bags. A row is left out only when its value is
 * exactly 0.0.
 */
private fun getCostsArray(allCosts: Triple<Double?, Double?, Double?>?): ArrayList<DiscountOrCostUIModel> {
    val discountsOrCostsArray = arrayListOf<DiscountOrCostUIModel>()
    if (allCosts?.first != 0.0) {
        discountsOrCostsArray.add(
            DiscountOrCostUIModel().also {
                it.name = getKmmString(MR.strings.products_cost)
                // The products cost is rounded to a whole number and scaled by 0.01 before
                // formatting, e.g. 1234.6 → 1235 → 12.35. Shipping and bags are formatted as
                // given.
                it.price = "${allCosts?.first?.roundToInt()?.times(0.01)
                    ?.prettifyPrice()}€"
                it.type = DiscountOrCostEnum.COST
            }
        )
    }
    if (allCosts?.second != 0.0) {
        discountsOrCostsArray.add(
            DiscountOrCostUIModel().also {
                it.name = getKmmString(MR.strings.shipping_cost)
                it.price = "${allCosts?.second?.prettifyPrice()}€"
                it.type = DiscountOrCostEnum.COST
            }
        )
    }
    if (allCosts?.third != 0.0) {
        discountsOrCostsArray.add(
            DiscountOrCostUIModel().also {
                it.name = getKmmString(MR.strings.bags_cost)
                it.price = "${allCosts?.third?.prettifyPrice()}€"
                it.type = DiscountOrCostEnum.COST
            }
        )
    }
    return discountsOrCostsArray
}

private fun getDiscountsArray(
    offersDiscount: Double?,
    campaignsDiscount: Double?
): ArrayList<DiscountOrCostUIModel> {
    val discountsOrCostsArray = arrayListOf<DiscountOrCostUIModel>()

    // Discounts are rounded and scaled by 0.01 like the products cost, then shown with a leading
    // minus. A null amount is not equal to 0.0, so it still produces a row, formatted from 0.0.
    if (offersDiscount != 0.0) {
        discountsOrCostsArray.add(
            DiscountOrCostUIModel().also {
                it.name = getKmmString(MR.strings.offers_discount)
                it.price = "-${(offersDiscount?.roundToInt()?.times(0.01)
                    ?: 0.0).prettifyPrice()}€"
                it.type = DiscountOrCostEnum.DISCOUNT
            }
        )
    }

    if (campaignsDiscount != 0.0) {
        discountsOrCostsArray.add(
            DiscountOrCostUIModel().also {
                it.name = getKmmString(MR.strings.campaign_discount)
                it.price = "-${(campaignsDiscount?.roundToInt()?.times(0.01)
                    ?: 0.0).prettifyPrice()}€"
                it.type = DiscountOrCostEnum.DISCOUNT
            }
        )
    }


    return discountsOrCostsArray
}

@Suppress("LongParameterList")
fun getDiscountsOrCostsArray(
    type: DiscountOrCostEnum = DiscountOrCostEnum.COST,
    // Triple<Double?, Double?, Double?> -> first = Cost, second = Shipping, third = Bags
    allCosts: Triple<Double?, Double?, Double?>? = null,
    offersDiscount: Double? = null,
    campaignsDiscount: Double? = null
): ArrayList<DiscountOrCostUIModel> {

    val discountsOrCostsArray = arrayListOf<DiscountOrCostUIModel>()

    // COST reads only allCosts, and DISCOUNT reads only the two discount amounts. TOTAL returns an
    // empty list.
    when(type) {
        DiscountOrCostEnum.COST -> discountsOrCostsArray.addAll(
            getCostsArray(allCosts = allCosts)
        )
        DiscountOrCostEnum.DISCOUNT -> discountsOrCostsArray.addAll(
            getDiscountsArray(
                offersDiscount = offersDiscount,
                campaignsDiscount = campaignsDiscount
            )
        )
        DiscountOrCostEnum.TOTAL -> {}
    }
    return discountsOrCostsArray
}

fun getOrderOfferItemModels(
    productsAndOffers: ArrayList<OrderProductItem>?
): ArrayList<ApiCreateOrderRequest.OrderOfferItemModel> {
    val orderOfferItemModels = arrayListOf<ApiCreateOrderRequest.OrderOfferItemModel>()
    // Items without an offer are skipped, and the result keeps the cart order.
    productsAndOffers?.forEach {
        val offer = it.offer
        if (offer != null) {
            ApiCreateOrderRequest.OrderOfferItemModel().also { offerItemModel ->
                offerItemModel.id = offer.id
                offerItemModel.quantity = offer.cartQuantity
                offerItemModel.price = offer.price
                offerItemModel.name = offer.name
                // The groups sent with the order hold only the chosen product of each group, as
                // built by getChosenProducts.
                offerItemModel.groups = getChosenProducts(offer)
                arrayListOf<OfferGroupModel>().also { offerGroups ->
                    offer.groups?.forEach { offerGroup ->
                        offerGroups.add(
                            OfferGroupModel().also { offerGroup_ ->
                                offerGroup.discount?.toInt()?.let { discount ->
                                    offerGroup_.discount = discount
                                }
                                offerGroup.price?.toInt()?.let { price ->
                                    offerGroup_.price = price
                                }
                                offerGroup_.products = arrayListOf<OfferGroupModel.OfferProductModel>().also {  offerProducts ->
                                    offerGroup.products?.forEach { product ->
                                        OfferGroupModel.OfferProductModel().also { offerProduct ->
                                            offerProduct.productId = product.productId
                                            product.price?.toInt()?.let { price ->
                                                offerProduct.price = price
                                            }
                                            offerProduct.sku = product.sku
                                            offerProducts.add(offerProduct)
                                        }
                                    }
                                }
                                offerGroup_.title = offerGroup.title
                                offerGroup_.type = offerGroup.type
                            }
                        )
                    }
                }
            }.let { offerModel ->
                orderOfferItemModels.add(offerModel)
            }
        }
    }
    return orderOfferItemModels
}

fun getProductOrderModels(
    productsAndOffers: ArrayList<OrderProductItem>?
): ArrayList<ProductOrderModel> {
    val productOrderModels = arrayListOf<ProductOrderModel>()
    // Only items with a product are mapped. An item carrying both a product and an offer appears
    // in this list and also in getOrderOfferItemModels.
    productsAndOffers?.forEach {
        val product = it.product
        if (product != null) {
            ProductOrderModel().also { productModel ->
                productModel.id = product.id
                productModel.name = product.name
                // The order price is the product's finalPrice, not its beginPrice, so any product
                // discount is already applied.
                productModel.price = product.finalPrice
                productModel.quantity = product.cartQuantity
                productModel.comments = product.cartComment
                productModel.options = product.cartOptions
            }.let { productOrderModel ->
                productOrderModels.add(productOrderModel)
            }
        }
    }
    return productOrderModels
}
