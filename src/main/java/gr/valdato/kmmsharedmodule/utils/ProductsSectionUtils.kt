/*
 * Merges products and offers into one list of IProductType items and splits it into titled
 * sections, either as a single section ordered by position or grouped by root category, by
 * second-level category, or by search-results category. Category indexes and names are looked up
 * in AppPrefs.categoriesTree each time a builder runs. The private builder orders the category
 * groups by index and puts offers first inside each group. The ProductsSectionModel lists built
 * here go to buildProductsSectionsUIModels, which maps each item to a display model.
 * canAddAllProductsInCart then reads that output, and findByIdentifier searches the unmapped
 * sections.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.SearchResultsCategory
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs

/**
 * Either input list may be null and is then skipped. Products are added before offers, so when
 * positions tie the product comes first, because sortedBy keeps the original order of equal keys.
 */
fun buildProductsSectionSortedByPosition(products: List<ProductModelV3>?, offers: List<OfferModelV3>?): ProductsSectionModel {
    val productsAndOffers = arrayListOf<IProductType>()
    products?.let { productsAndOffers.addAll(products) }
    offers?.let { productsAndOffers.addAll(offers) }

    val sortedProductsAndOffers = productsAndOffers
        .sortedBy {
            // Any other IProductType gets -1 and sorts ahead of every item whose position is zero
            // or more.
            when (it) {
                is ProductModelV3 -> it.position
                is OfferModelV3 -> it.position
                else -> -1
            }
        }
        .toCollection(arrayListOf<IProductType>())

    return ProductsSectionModel("NO_HEADER", sortedProductsAndOffers)
}

fun Collection<IProductType>?.buildProductsSectionsForSearchResults(
    currentProductsSections: ArrayList<ProductsSectionModel>?,
    categories: ArrayList<SearchResultsCategory>?
): ArrayList<ProductsSectionModel> {
    // The items already shown in currentProductsSections come first, followed by the new results
    // in the receiver. Earlier pages therefore keep their place at the front of each group.
    val productsAndOffers = getAllSearchResultsProducts(currentProductsSections)
    val productsSectionsMap = productsAndOffers
        .groupBy {
            // Products match the search category whose id equals their root category id. Offers
            // match the category whose id equals the localized special-offers string.
            val categoryId = categories?.firstOrNull { category ->
                when (it) {
                    is ProductModelV3 -> category.category?.id == it.getRootCategoryId()
                    is OfferModelV3 -> category.category?.id == getString(MR.strings.special_offers_category)
                    else -> false
                }
            }?.category?.id
            // The group key is the category name from the stored tree, not the search-results
            // entry. Items with no match in either place get a null key and end up in the
            // "NO_HEADER" section.
            AppPrefs.categoriesTree?.firstOrNull { it.id == categoryId }?.name
        }
        .toMutableMap()

    // groupBy keeps groups in the order their keys first appear, so sections follow the first item
    // of each category in the merged list.
    return productsSectionsMap.toList()
        .map {
            ProductsSectionModel(
                header = it.first ?: "NO_HEADER",
                items = it.second.toCollection(arrayListOf())
            )
        }
        .toCollection(arrayListOf())
}

/**
 * Each key is a pair of category index and section header. Sections are ordered by index only, so
 * groups with the same index keep the order in which their first item appeared.
 */
private fun Map<Pair<Int, String>, List<IProductType>>.buildProductsSectionsSortedByCategory(): ArrayList<ProductsSectionModel> {
    val sortedProductsAndOffers = this.mapValues {
        // The sort is stable, so offers (key -1) move ahead of products (key 0) and each kind
        // keeps its own relative order.
        it.value.sortedBy { model -> if (model is OfferModelV3) -1 else 0 }
    }

    val sortedProductsAndOffersSorted = sortedProductsAndOffers
        .toList()
        .sortedBy { it.first.first }
        .map {
            // Items other than products and offers are dropped here. A group made only of such
            // items still produces a section, with an empty item list.
            ProductsSectionModel(
                header = it.first.second,
                items = it.second
                    .filter { item -> item is ProductModelV3 || item is OfferModelV3 }
                    .toCollection(arrayListOf())
            )
        }

    return ArrayList(sortedProductsAndOffersSorted)
}

fun buildProductsSectionsSortedByRootCategory(products: List<ProductModelV3>?, offers: List<OfferModelV3>?): ArrayList<ProductsSectionModel> {
    val categories = AppPrefs.categoriesTree

    val productsAndOffers = arrayListOf<IProductType>()
    products?.let { productsAndOffers.addAll(products) }
    offers?.let { productsAndOffers.addAll(offers) }

    val sortedProductsAndOffers = productsAndOffers
        .groupBy {
            // For example, a product whose root category has index 3 and name "Dairy" goes into
            // group (3, "Dairy"). An offer always goes into (-1, special-offers name). A product
            // with no root category in the tree goes into (-1, ""), which sorts next to the offers
            // group.
            var categoryIndex: Int
            var categoryName: String
            when (it) {
                is ProductModelV3 -> {
                    val rootCategory = categories?.firstOrNull { category -> category.id == it.getRootCategoryId() }
                    categoryIndex = rootCategory?.index ?: -1
                    categoryName = rootCategory?.name ?: ""
                }
                is OfferModelV3 -> {
                    categoryIndex = -1
                    categoryName = getString(MR.strings.special_offers_category)
                }
                else -> {
                    categoryIndex = 0
                    categoryName = ""
                }
            }
            Pair(categoryIndex, categoryName)
        }
        .toMutableMap()

    return sortedProductsAndOffers.buildProductsSectionsSortedByCategory()
}

fun buildProductsSectionsSortedBySubcategory(products: List<ProductModelV3>?, offers: List<OfferModelV3>?): ArrayList<ProductsSectionModel> {
    val categories = AppPrefs.categoriesTree
    val mainCategories = arrayListOf<CategoryModel>()
    // mainCategories holds the children of every tree root, that is, the second level of the tree,
    // and subcategories holds the level below that.
    categories?.forEach { it.subCategories?.let { subCategory -> mainCategories.addAll(subCategory) } }
    val subcategories = arrayListOf<CategoryModel>()
    mainCategories.forEach { mainCategory ->
        mainCategory.subCategories?.let { subcategories.addAll(it) }
    }

    val productsAndOffers = arrayListOf<IProductType>()
    products?.let { productsAndOffers.addAll(products) }
    offers?.let { productsAndOffers.addAll(offers) }

    val sortedProductsAndOffers = productsAndOffers
        .groupBy {
            var categoryIndex: Int
            var categoryName: String
            when (it) {
                is ProductModelV3 -> {
                    // When categoryModel is missing, a bare category model is built that carries
                    // only the product's category id, so its index and name stay at their
                    // defaults.
                    val category = it.categoryModel ?: ProductModelV3.ProductCategoryModel().apply { id = it.category }
                    // This branch runs when the product's category is not a second-level category
                    // with an index, so the category is treated as third-level and grouped under
                    // its parent. For example, a subcategory with parentCategoryId 12 lands in the
                    // section of second-level category 12.
                    if (mainCategories.firstOrNull { mainCategory -> mainCategory.id == category.id }?.index == null) {
                        val subcategory = subcategories.firstOrNull { subcategory -> subcategory.id == category.id }
                        val mainCategory = mainCategories.firstOrNull { mainCategory -> mainCategory.id == subcategory?.parentCategoryId }
                        // With no resolvable parent, the product's own category index is used, or
                        // -1 when it has none.
                        categoryIndex = mainCategory?.index ?: category.index ?: -1
                        categoryName = mainCategory?.name ?: category.name ?: ""
                    } else {
                        // The category is a second-level one with a non-null index, so its own
                        // index and name form the key.
                        categoryIndex = mainCategories.firstOrNull { mainCategory -> mainCategory.id == category.id }?.index ?: category.index!!
                        categoryName = mainCategories.firstOrNull { mainCategory -> mainCategory.id == category.id }?.name ?: ""
                    }
                }
                is OfferModelV3 -> {
                    // Offers use the same two-step lookup on their category field. With no match
                    // at either level they go into (-1, ""), where products that could not be
                    // resolved also go.
                    if (mainCategories.firstOrNull { mainCategory -> mainCategory.id == it.category }?.index == null) {
                        val subcategory = subcategories.firstOrNull { subcategory -> subcategory.id == it.category }
                        val mainCategory = mainCategories.firstOrNull { mainCategory -> mainCategory.id == subcategory?.parentCategoryId }
                        categoryIndex = mainCategory?.index ?: -1
                        categoryName = mainCategory?.name ?: ""
                    } else {
                        categoryIndex = mainCategories.firstOrNull { mainCategory -> mainCategory.id == it.category }?.index ?: -1
                        categoryName = mainCategories.firstOrNull { mainCategory -> mainCategory.id == it.category }?.name ?: ""
                    }
                }
                else -> {
                    categoryIndex = 0
                    categoryName = ""
                }
            }
            Pair(categoryIndex, categoryName)
        }
        .toMutableMap()

    return sortedProductsAndOffers.buildProductsSectionsSortedByCategory()
}

fun buildProductsSectionsUIModels(productsSections: List<ProductsSectionModel>?): ArrayList<ProductsSectionUIModel> =
    productsSections?.toCollection(ArrayList()).buildProductsSectionsUIModels()

fun ArrayList<ProductsSectionModel>?.buildProductsSectionsUIModels(): ArrayList<ProductsSectionUIModel> {
    // The list data is read once and used for every product's icon lookup in this pass.
    val lists = DBListsPrefs.lists
    val productsUISectionsModel = arrayListOf<ProductsSectionUIModel>()
    this?.forEach { section ->
        val sectionItems = section.items
            .map { productOrOffer ->
                when (productOrOffer) {
                    is ProductModelV3 -> {
                        var displayName = productOrOffer.displayName
                        // Only one leading space is removed. For " Milk" the name becomes "Milk",
                        // but "  Milk" keeps one space.
                        if (displayName?.firstOrNull() == ' ')
                            displayName = displayName.substring(1)
                        // An original price is only shown when it exists and differs from the
                        // final price. A product with begin 2.50 and final 2.50 gets null.
                        val beginPrice =
                            if (productOrOffer.beginPrice != null && productOrOffer.beginPrice != productOrOffer.finalPrice)
                                productOrOffer.getPricePerUomString(useBeginPrice = true) else null
                        val listIconType = DBListsPrefs.getProperIconTypeForProduct(lists, productOrOffer.sku)
                        ProductUIModel(
                            identifier = productOrOffer.sku,
                            image = productOrOffer.image,
                            name = displayName,
                            sticker = productOrOffer.getSticker(),
                            pkgQuantity = if (productOrOffer.uom == UnitOfMeasurementEnum.PIECE.uom) productOrOffer.quantity else null,
                            isSpecialOffer = false,
                            finalPricePerUom = productOrOffer.getPricePerUomString(),
                            beginPricePerUom = beginPrice,
                            pricePerStepToUom = productOrOffer.getPricePerStepToUomString(),
                            priceForCartQuantity = productOrOffer.getPriceForCartQuantityString(),
                            cartQuantity = productOrOffer.getCartQuantityString(),
                            currentCartQuantity = productOrOffer.cartQuantity,
                            isInCart = productOrOffer.isInCart(),
                            isAvailable = productOrOffer.isAvailable == true && productOrOffer.isEnabled == true,
                            listIconType = listIconType
                        )
                    }
                    is OfferModelV3 -> {
                        // For an offer, the final-price field holds the lowercase label of the set
                        // unit, and the price itself goes in pricePerStepToUom.
                        val uom =  UnitOfMeasurementEnum.SET.subValue.lowercase()
                        ProductUIModel(
                            identifier = productOrOffer.id,
                            image = productOrOffer.img,
                            name = productOrOffer.name,
                            sticker = productOrOffer.getSticker(),
                            pkgQuantity = null,
                            isSpecialOffer = true,
                            isInCart = productOrOffer.isInCart(),
                            finalPricePerUom = uom,
                            beginPricePerUom = null,
                            pricePerStepToUom = productOrOffer.getPricePerSetString(),
                            priceForCartQuantity = productOrOffer.getPriceForCartQuantityString(),
                            cartQuantity = productOrOffer.getCartQuantityString(),
                            currentCartQuantity = productOrOffer.cartQuantity,
                            listIconType = ListIconType.NO_ICON
                        )
                    }
                    else -> null
                }
            }
            .filterNotNullTo(ArrayList())

        // A section whose items all mapped to null is left out of the result, so there can be
        // fewer UI sections than input sections.
        if (sectionItems.isNotEmpty()) {
            productsUISectionsModel.add(
                ProductsSectionUIModel(
                    header = section.header,
                    items = sectionItems
                )
            )
        }
    }
    return productsUISectionsModel
}

/**
 * Returns true only when more than one item across all sections is both available and not yet in
 * the cart. One such item, or a null receiver, gives false.
 */
fun ArrayList<ProductsSectionUIModel>?.canAddAllProductsInCart(): Boolean {
    return this
        ?.map { it.items }
        ?.flatten()
        ?.filter { !it.isInCart && it.isAvailable }
        ?.size
        ?.let { it > 1 } == true
}

/**
 * Finds the first section containing a product with this sku or an offer with this id, then
 * returns the first matching item in that section. Returns null when no section matches.
 */
fun ArrayList<ProductsSectionModel>.findByIdentifier(identifier: String?): IProductType? {
    return firstOrNull { section -> section.items.any {
        when(it) {
            is ProductModelV3 -> it.sku == identifier
            is OfferModelV3 -> it.id == identifier
            else -> false
        } }
    }?.items?.firstOrNull {
        when(it) {
            is ProductModelV3 -> it.sku == identifier
            is OfferModelV3 -> it.id == identifier
            else -> false
        }
    }
}

/**
 * Builds a new list, so neither the existing sections nor the receiver collection is changed.
 */
private fun Collection<IProductType>?.getAllSearchResultsProducts(currentProductsSections: ArrayList<ProductsSectionModel>?): ArrayList<IProductType> {
    return  arrayListOf<IProductType>().apply {
        currentProductsSections?.forEach {
            addAll(it.items)
        }
        this@getAllSearchResultsProducts?.let { addAll(it) }
    }
}
