/*
 * Sealed set of navigation outcomes the search screen can emit.
 */
package gr.valdato.kmmsharedmodule.logic.search

sealed class KmmSearchFlow {
    object GoToProductDetails : KmmSearchFlow()

    object CloseScreen : KmmSearchFlow()
}
