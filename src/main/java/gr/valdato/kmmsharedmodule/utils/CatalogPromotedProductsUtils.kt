/*
 * Builds the sections for a promoted catalog list from products and offers. Items can be grouped
 * by root category or subcategory, or placed in one section ordered by their place in an
 * identifiers list. Identifiers carry a "PR" or "OF" prefix, and the helpers split them into
 * product skus and offer ids.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel

/**
 * identifiers are read only for NONE; both category groupings ignore them.
 */
fun buildCatalogPromotedProductsSections(
    identifiers: Collection<String>?,
    products: ArrayList<ProductModelV3>?,
    offers: ArrayList<OfferModelV3>?,
    groupType: CatalogPromotedProductsSectionsGroupType
): ArrayList<ProductsSectionModel> = when (groupType) {
    CatalogPromotedProductsSectionsGroupType.BY_ROOT_CATEGORY -> {
        buildProductsSectionsSortedByRootCategory(products, offers)
    }
    CatalogPromotedProductsSectionsGroupType.BY_SUB_CATEGORY -> {
        buildProductsSectionsSortedBySubcategory(products, offers)
    }
    CatalogPromotedProductsSectionsGroupType.NONE -> {
        val (productIdentifiersAndPositions, offerIdentifiersAndPositions) = identifiers.getIdentifiersAndPositions()

        // An item whose sku or id is not in the identifiers gets a null position. The position
        // fields are set on the passed-in objects themselves.
        products?.forEach { product -> product.position = productIdentifiersAndPositions[product.sku] }
        offers?.forEach { offer -> offer.position = offerIdentifiersAndPositions[offer.id] }

        arrayListOf(buildProductsSectionSortedByPosition(products, offers))
    }
}

// Identifiers prefixed with "PR" refer to products, "OF" to offers
fun Collection<String>?.getIdentifiers(): Pair<ArrayList<String>, ArrayList<String>> {
    val productIdentifiers = arrayListOf<String>()
    val offerIdentifiers = arrayListOf<String>()

    this?.forEach { identifier ->
        when {
            // replace removes every "PR", not only the prefix, so "PR12PR" becomes "12". Entries
            // with neither prefix are dropped.
            identifier.startsWith("PR") -> productIdentifiers.add(identifier.replace("PR", ""))
            identifier.startsWith("OF") -> offerIdentifiers.add(identifier.replace("OF", ""))
        }
    }

    return Pair(productIdentifiers, offerIdentifiers)
}

private fun Collection<String>?.getIdentifiersAndPositions(): Pair<HashMap<String, Int>, HashMap<String, Int>> {
    val productIdentifiersAndPositions = hashMapOf<String, Int>()
    val offerIdentifiersAndPositions = hashMapOf<String, Int>()

    // position is the index in the whole list, counting offers and unknown entries. For example,
    // ["PR1","OF7","PR2"] gives products {1→0, 2→2} and offers {7→1}. For a duplicate identifier
    // the later index wins.
    this?.forEachIndexed { position, identifier ->
        when {
            identifier.startsWith("PR") -> productIdentifiersAndPositions[identifier.replace("PR", "")] = position
            identifier.startsWith("OF") -> offerIdentifiersAndPositions[identifier.replace("OF", "")] = position
        }
    }

    return Pair(productIdentifiersAndPositions, offerIdentifiersAndPositions)
}
