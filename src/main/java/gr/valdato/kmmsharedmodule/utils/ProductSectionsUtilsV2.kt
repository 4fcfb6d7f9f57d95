/*
 * Merges products already shown in sections with newly loaded ones and regroups them all into
 * named sections, using the category tree in AppPrefs. Each product is mapped to its category
 * levels, the ProductsGroupBy value picks which levels form the section name, and products sharing
 * a name share one section. Products with no name go to a "NO_HEADER" section. Sections follow the
 * order in which each name first appears, since mutableMapOf keeps insertion order.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

const val SECTION_NAME_SPLITTER_PLACEHOLDER = " *** "

/**
 * The first name is appended bare and each later non-empty name is prefixed with the splitter, so
 * ("Dairy", null, "Milk") gives "Dairy *** Milk". If every name is null or empty, the result is
 * null.
 */
private fun buildSectionName(vararg names: String?) : String? {
    val sb = StringBuilder()
    names.forEachIndexed { index, name ->
        if(index == 0) {
            if(name?.isNotEmpty() == true) {
                sb.append(name)
            }
        } else {
            if(name?.isNotEmpty() == true) {
                sb.append(SECTION_NAME_SPLITTER_PLACEHOLDER)
                sb.append(name)
            }
        }
    }
    return if(sb.isNotEmpty()) { sb.toString() } else null
}

/**
 * Items from existing sections come first, in section order, then the new products, so regrouping
 * keeps earlier items ahead of new ones.
 */
fun getAllProducts(newProducts: Collection<IProductType>?, currentProductsSections: ArrayList<ProductsSectionModel>?) : ArrayList<IProductType> {
    val allProductsList = ArrayList<IProductType>()
    currentProductsSections?.forEach {
        allProductsList.addAll(it.items)
    }
    newProducts?.let { allProductsList.addAll(it) }
    return allProductsList
}

fun buildProductsSections(newProducts: Collection<IProductType>?, currentProductsSections: ArrayList<ProductsSectionModel>?, groupBy: ProductsGroupBy) : ArrayList<ProductsSectionModel> {

    val allProducts = getAllProducts(newProducts, currentProductsSections)
    // Group by NONE; we want the products in one section only
    // If offer exists, we add it with all others
    if (groupBy == ProductsGroupBy.NONE) {
        return arrayListOf(
            ProductsSectionModel("NO_HEADER", allProducts)
        )
    }

    val categoriesTree = AppPrefs.categoriesTree
    // The breakdown is computed once per call and reused for every product.
    val categoriesTreeBreakdown = getCategoriesTreeBreakdown(categoriesTree)

    val productsMap = mutableMapOf<String?, ArrayList<IProductType>>()

    allProducts.forEach { productType ->

        val category = when(productType) {
            is ProductModelV3 -> {
                productType.getCategoryBreakdown(categoriesTreeBreakdown)
            }
            is OfferModelV3 -> {
                productType.getCategoryBreakdown(categoriesTree, categoriesTreeBreakdown)
            }
            else -> null
        }

        // Example with levels "Food", "Dairy", "Milk": ROOT_SUB_THIRD gives "Food *** Dairy ***
        // Milk", SUB_THIRD gives "Dairy *** Milk", and THIRD gives "Milk".
        val sectionName = when(groupBy) {
            ProductsGroupBy.ROOT -> {
                buildSectionName(category?.first?.name)
            }
            ProductsGroupBy.ROOT_SUB_THIRD -> {
                buildSectionName(category?.first?.name, category?.second?.name, category?.third?.name)
            }
            ProductsGroupBy.SUB_THIRD -> {
                buildSectionName(category?.second?.name, category?.third?.name)
            }
            ProductsGroupBy.THIRD -> {
                buildSectionName(category?.third?.name)
            }
            ProductsGroupBy.NONE -> null // Already filtered above
        }
        // A null name is a valid key, so all unnamed products gather under it and become the
        // single "NO_HEADER" section.
        productsMap.getOrPut(sectionName) { arrayListOf() }.add(productType)
    }

    // Build the sections
    return productsMap.map { (name, list) ->
        ProductsSectionModel(name ?: "NO_HEADER", ArrayList(list))
    } as ArrayList<ProductsSectionModel>
}

/**
 * Groups products by their root category and offers under the special offers section,
 * unless grouping by NONE.
 */
fun buildProductsSectionsForOffers(newProducts: Collection<IProductType>?, currentProductsSections: ArrayList<ProductsSectionModel>?, groupBy: ProductsGroupBy) : ArrayList<ProductsSectionModel> {

    // NONE does not return early here. Products still group by root category name, and only offers
    // fall into the null key, so NONE yields root sections plus a "NO_HEADER" section holding the
    // offers and any product without a root.
    val allProducts = getAllProducts(newProducts, currentProductsSections)

    val categoriesTree = AppPrefs.categoriesTree

    val productsMap = mutableMapOf<String?, ArrayList<IProductType>>()

    allProducts.forEach { productType ->

        val category = when(productType) {
            is ProductModelV3 -> {
                productType.getRootCategory(categoriesTree)?.name
            }
            is OfferModelV3 -> {
                // For any other grouping, all offers share one section titled with the localized
                // special offers string.
                when(groupBy) {
                    ProductsGroupBy.NONE -> null
                    else -> getString(MR.strings.special_offers_category)
                }
            }
            else -> null
        }

        productsMap.getOrPut(category) { arrayListOf() }.add(productType)
    }

    // Build the sections
    return productsMap.map { (name, list) ->
        ProductsSectionModel(name ?: "NO_HEADER", ArrayList(list))
    } as ArrayList<ProductsSectionModel>
}
