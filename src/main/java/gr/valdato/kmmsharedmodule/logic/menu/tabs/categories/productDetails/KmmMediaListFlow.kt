/*
 * Sealed hierarchy whose only case is the Close singleton, so an exhaustive when needs one branch.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

sealed class KmmMediaListFlow {
    object Close : KmmMediaListFlow()
}
