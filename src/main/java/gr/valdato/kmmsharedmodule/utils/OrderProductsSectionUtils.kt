/*
 * Groups cart or order-history products and offers into sections by root category and turns those
 * sections into UI models. Both public builders pass their lists to one generic builder. That
 * builder sorts sections by category index, puts offers ahead of products and wraps each entry in
 * an OrderProductItem. buildOrderProductUIModels then converts the sections, and in cart mode it
 * first removes items from them in place. The lookup helpers scan the flattened items in section
 * order. AppPrefs.categoriesTree and DBListsPrefs.lists are read each time a build runs.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.HistoryOrderOfferModel
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderProductModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductItem
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import kotlin.comparisons.compareValues

/**
 * Returns true if any item in any section has no remove button; a null list gives false.
 */
fun ArrayList<OrderProductsSectionUIModel>?.areProductsNotInCartPresent() =
    this?.map { it.items }?.flatten()?.any { !it.hasRemoveButton } ?: false

fun buildCartProductsSections(
    products: List<ProductModelV3>?,
    offers: List<OfferModelV3>?
) = buildOrderProductsSections(products, offers)

fun buildHistoryDetailsProductsSections(
    products: ArrayList<HistoryOrderProductModel>?,
    offers: ArrayList<HistoryOrderOfferModel>?
) = buildOrderProductsSections(products, offers)

private fun <ProductType, OfferType> buildOrderProductsSections(
    products: List<ProductType>?,
    offers: List<OfferType>?
): ArrayList<OrderProductsSectionModel> {
    // Products are added before offers into one untyped list, so type checks further down decide
    // how each entry is handled.
    val cartProductsAndOffers = arrayListOf<Any?>().also { list ->
        products?.let { list.addAll(it) }
        offers?.let { list.addAll(it) }
    }

    val categoriesTree = AppPrefs.categoriesTree

    // groupBy keeps the order in which entries arrive, and the offer-first sort is stable, so
    // offers move ahead while each kind keeps its original relative order.
    val groupedByRootCategory = cartProductsAndOffers.let { cartProductsAndOffers ->
        cartProductsAndOffers.groupBy { cartProductOrOffer ->
            val rootCategoryName = when (cartProductOrOffer) {
                is ProductModelV3 -> cartProductOrOffer.getRootCategory(categoriesTree)
                is OfferModelV3 -> cartProductOrOffer.getRootCategory(categoriesTree)
                is HistoryOrderProductModel -> cartProductOrOffer.product?.getRootCategory(categoriesTree)
                is HistoryOrderOfferModel -> cartProductOrOffer.offer?.getRootCategory(categoriesTree)
                else -> null
            }
            // The key is the pair (root index, root name). An unknown type or a missing root gives
            // (-1, null), which sorts first and gets the NO_HEADER header.
            Pair(rootCategoryName?.index ?: -1, rootCategoryName?.name)
        }
    }.mapValues { entry ->
        // offers come before products within each category
        entry.value.sortedWith { cartProductOrOffer1, cartProductOrOffer2 ->
            compareValues(
                when (cartProductOrOffer1) {
                    is OfferModelV3, is HistoryOrderOfferModel -> -1
                    is ProductModelV3, is HistoryOrderProductModel -> 0
                    else -> 0
                },
                when (cartProductOrOffer2) {
                    is OfferModelV3, is HistoryOrderOfferModel -> -1
                    is ProductModelV3, is HistoryOrderProductModel -> 0
                    else -> 0
                }
            )
        }.toMutableList()
    }

    // Sections are sorted by root index ascending. Equal indexes keep their grouping order because
    // the sort is stable.
    return groupedByRootCategory.entries.sortedWith { entry1, entry2 ->
        compareValues(
            entry1.key.first,
            entry2.key.first
        )
    }.map { entry ->
        OrderProductsSectionModel(
            entry.key.second ?: "NO_HEADER",
            entry.value.mapNotNullTo(ArrayList()) { productOrOffer ->
                when (productOrOffer) {
                    is ProductModelV3 -> {
                        // Cart entries carry no order data; only history entries fill orderProduct
                        // or orderOffer.
                        OrderProductItem(
                            product = productOrOffer
                        )
                    }

                    is OfferModelV3 -> {
                        OrderProductItem(
                            offer = productOrOffer
                        )
                    }

                    is HistoryOrderProductModel -> {
                        OrderProductItem(
                            product = productOrOffer.product,
                            orderProduct = productOrOffer.orderProduct
                        )
                    }

                    is HistoryOrderOfferModel -> {
                        OrderProductItem(
                            offer = productOrOffer.offer,
                            orderOffer = productOrOffer.orderOffer
                        )
                    }

                    else -> {
                        // Entries of any other type are dropped, which can leave a section with no
                        // items.
                        null
                    }
                }
            }
        )
    }.let { ArrayList(it) }
}


/**
 * Returns the product of the first item, in section order, whose product sku equals the given one.
 */
fun List<OrderProductsSectionModel>.findProductBySku(sku: String?): ProductModelV3? =
    flatMap { section ->
        section.items
    }.find {
        it.product?.sku == sku
    }?.product

fun List<OrderProductsSectionModel>.findOrderProductBySku(sku: String?): OrderProductItem? =
    flatMap { section ->
        section.items
    }.find {
        // Returns the whole item and matches on the order product's sku rather than on the
        // catalogue product's sku.
        it.orderProduct?.sku == sku
    }

fun List<OrderProductsSectionModel>.findOfferById(offerId: String?): OfferModelV3? =
    flatMap { section ->
        section.items
    }.find {
        it.offer?.id == offerId
    }?.offer

fun List<OrderProductsSectionModel>.findOrderOfferById(offerId: String?): OrderProductItem? =
    flatMap { section ->
        section.items
    }.find {
        // Matches orderOffer.offerId, whereas findOfferById matches offer.id.
        it.orderOffer?.offerId == offerId
    }

/**
 * A null list gives an empty list. Items without a product are skipped and duplicate skus are
 * kept.
 */
fun ArrayList<OrderProductsSectionModel>?.getProductSkus() =
    arrayListOf<String>().also { skus ->
        this?.forEach { section ->
            skus.addAll(section.items.mapNotNull { item ->
                item.product?.sku
            })
        }
    }

/**
 * Returns null for a null list. With forCart set, items whose product or offer has a cartQuantity
 * of zero are removed from the caller's own section lists, so the input stays changed after the
 * call.
 */
fun List<OrderProductsSectionModel>?.buildOrderProductUIModels(forCart: Boolean): ArrayList<OrderProductsSectionUIModel>? {
    val dbLists = DBListsPrefs.lists

    return this?.let { sectionModels ->
        ArrayList(sectionModels.mapNotNull { section ->
            section.takeIf { forCart }?.let {
                // for the cart, drop the items whose cart quantity is zero because they are no longer in the cart
                section.items.removeAll {
                    (it.product != null && it.product?.cartQuantity == 0) || (it.offer != null && it.offer?.cartQuantity == 0)
                }
            }

            // Sections that end up with no items are left out of the result instead of being shown
            // empty.
            if (section.items.isNotEmpty())
                OrderProductsSectionUIModel(
                    section.header,
                    section.items.mapNotNullTo(ArrayList()) {
                        when {
                            // If an item has both a product and an offer, the product wins and the
                            // offer is ignored.
                            it.product != null -> {
                                it.product.transformToOrderProductUIModel(it.orderProduct, dbLists)
                            }

                            it.offer != null -> {
                                it.offer.transformToOrderProductUIModel(it.orderOffer)
                            }

                            else -> {
                                // Items with neither a product nor an offer produce no UI model.
                                null
                            }
                        }
                    }
                )
            else
                null
        })
    }
}
