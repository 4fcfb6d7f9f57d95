/*
 * Builds the category models the app works with. It makes fixed pseudo-categories for "all", "all
 * offers" and special offers. It converts API category trees into CategoryModel trees, and it
 * flattens such a tree into three levels. The conversion recurses: each ApiCategoryModel becomes a
 * CategoryModel, and its subcategories are converted with this category's id and categoryIndex
 * passed down. That is how root id, parent id and the fallback index flow from top to bottom. The
 * builders read display names from shared string resources through getString.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.SearchResultsCategory
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCategoryModel

/**
 * Pseudo-categories get negative indices. Converted API categories get an index derived from API
 * data, or MAX_CATEGORY_INDEX when none can be found.
 */
private const val SPECIAL_OFFERS_CATEGORY_INDEX = -1
private const val ALL_OFFERS_CATEGORY_INDEX = -2
private const val MAX_CATEGORY_INDEX = 1000
const val CATEGORY_TYPE_SPECIAL_OFFERS = "CATEGORY_TYPE_SPECIAL_OFFERS"
const val CATEGORY_TYPE_ALL = "CATEGORY_TYPE_ALL"

private const val SPECIAL_OFFERS_SEARCH_RESULTS_CATEGORY_SCORE = 1000.0

fun buildCategoryALL(rootCategoryId: String?, parentCategoryId: String?): CategoryModel {
    return CategoryModel().also {
        it.id = CATEGORY_TYPE_ALL
        it.index = SPECIAL_OFFERS_CATEGORY_INDEX
        it.rootCategoryId = rootCategoryId
        it.parentCategoryId = parentCategoryId
        it.name = getString(MR.strings.products_category_all)
        it.numberOfProductsToDisplay = 1
        it.numberOfProductsToDisplayWithOffer = 1
    }
}

@Suppress("MagicNumber")
fun buildCategoryALLOffers(): CategoryModel {
    return CategoryModel().also {
        it.id = CATEGORY_TYPE_ALL
        it.index = ALL_OFFERS_CATEGORY_INDEX
        it.name = getString(MR.strings.offers_category_all)
        it.numberOfProductsToDisplay = 1
        it.numberOfProductsToDisplayWithOffer = 1
    }
}

fun buildCategorySpecialOffers(): CategoryModel {
    return CategoryModel().also {
        it.id = CATEGORY_TYPE_SPECIAL_OFFERS
        it.index = SPECIAL_OFFERS_CATEGORY_INDEX
        it.name = getString(MR.strings.special_offers_category)
        it.numberOfProductsToDisplay = 1
        it.numberOfProductsToDisplayWithOffer = 1
    }
}

fun buildSearchResultsCategorySpecialOffers() = SearchResultsCategory(
    score = SPECIAL_OFFERS_SEARCH_RESULTS_CATEGORY_SCORE,
    category = SearchResultsCategory.Category(
        id = CATEGORY_TYPE_SPECIAL_OFFERS,
        name = getString(MR.strings.special_offers_category)
    )
)

/**
 * Returns a [Triple] with the top level categories, their subcategories and the subcategories of those
 * */
fun getCategoriesTreeBreakdown(
    categoriesTree : ArrayList<CategoryModel>?
): Triple<List<CategoryModel>, List<CategoryModel>, List<CategoryModel>> {
    // A null tree yields three empty lists. Only three levels are read, so deeper subcategories
    // are left out, and each level keeps the order of its parents.
    val parents: List<CategoryModel> = categoriesTree ?: listOf()

    val children: ArrayList<CategoryModel> = arrayListOf()
    parents.forEach {
        children.addAll(
            it.subCategories ?: listOf()
        )
    }

    val subChildren: ArrayList<CategoryModel> = arrayListOf()
    children.forEach {
        subChildren.addAll(
            it.subCategories ?: listOf()
        )
    }
    return Triple(parents, children, subChildren)
}

fun List<ApiCategoryModel>?.toDomain(
    rootId: String? = null,
    parentId: String? = null,
    parentIndex: Int? = null
): ArrayList<CategoryModel>? {
    // A null list maps to null rather than to an empty list. Every element is converted with the
    // same root, parent and index hints.
    return this?.mapTo(arrayListOf()) { item ->
        item.toDomain(rootId, parentId, parentIndex)
    }
}

fun ApiCategoryModel?.toDomain(
    rootId: String? = null,
    parentId: String? = null,
    parentIndex: Int? = null
): CategoryModel {
    return CategoryModel().also {
        // On a null receiver every read gives null, so the id becomes the string "null" through
        // Kotlin's toString on null.
        it.id = this?.id.toString()
        it.name = this?.name
        val divisionCodes = this?.divisionCode?.split("   ")
        // The index falls back in order: categoryIndex, then the last three-space-separated token
        // of divisionCode parsed as Int, then parentIndex, then 1000. Example: a null
        // categoryIndex with divisionCode "10   20" gives 20, while "10   AB" fails to parse and
        // falls to parentIndex.
        val index =
            this?.categoryIndex ?: divisionCodes?.getOrNull(
                divisionCodes.size - 1
            )
                ?.toIntOrNull() ?: parentIndex
            ?: MAX_CATEGORY_INDEX
        it.index = index
        it.image = this?.image?.xxhdpi
        it.rootCategoryId = rootId
        it.parentCategoryId = parentId
        // A category counts as root only when it has neither a parent id nor a root id, which
        // holds for top-level calls that use the defaults.
        it.isRoot = (parentId.isNullOrEmpty() && rootId.isNullOrEmpty())
        it.slugAscii = this?.slugAscii
        it.enabled = true
        it.numberOfProducts = this?.numberOfProducts
        it.numberOfProductsToDisplay = this?.numberOfProductsToDisplay
        it.numberOfProductsToDisplayWithOffer = this?.numberOfProductsToDisplayWithOffer
        // Children get this category's id as their root id only when this category is a root, so
        // grandchildren get a null root id. parentIndex passes the raw categoryIndex, not the
        // derived index, so a child lacking its own hints falls to MAX_CATEGORY_INDEX when the
        // parent had no categoryIndex.
        if (this != null && !this.subCategories.isNullOrEmpty()) {
            it.subCategories = this.subCategories?.toList().toDomain(
                rootId = if (it.isRoot == true) this.id else null,
                parentId = this.id,
                parentIndex = this.categoryIndex
            )
        }
    }
}
