/*
 * The tree is pruned at root, child and grandchild depth with the same greaterThan(0) test on
 * numberOfProductsToDisplay, then saved, then completion runs.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.communication.domainResponses.CategoriesResponse
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.utils.buildCategoryALL
import gr.valdato.kmmsharedmodule.utils.greaterThan

// Keeps only categories with products to display, prepends an "ALL" entry to each
// root's subcategories and stores the resulting tree in the preferences.
internal fun KmmBaseRepository.processCategories(
    response: CategoriesResponse,
    completionBlock: () -> Unit
) {
    // Roots failing the test are dropped; null categories leave tree null.
    val tree = response.categories?.mapNotNull {
        if ((it.numberOfProductsToDisplay.greaterThan(0))) it else null
    }
    tree?.mapTo(ArrayList()) {
        // Both ids are the root's id; the entry is inserted only when subCategories is non-null.
        buildCategoryALL(rootCategoryId = it.id, parentCategoryId = it.id).also { categoryAll ->
            it.subCategories?.add(0, categoryAll)
        }
        // Used for its side effect: each subcategory's own children are replaced by a filtered
        // copy.
        it.subCategories?.map {
            it.subCategories =
                it.subCategories?.mapNotNull { if ((it.numberOfProductsToDisplay.greaterThan(0))) it else null }?.toCollection(ArrayList())
            it
        }
        // The ALL entry inserted above also passes through this filter.
        it.subCategories =
            it.subCategories?.mapNotNull {
                if ((it.numberOfProductsToDisplay.greaterThan(
                        0
                    ))
                ) it else null
            }?.toCollection(ArrayList())
        it
    }?.let {
        AppPrefs.categoriesTree = it
    }
    // Runs whether or not a tree was stored, so a null categories list keeps the previous prefs
    // value.
    completionBlock()
}
