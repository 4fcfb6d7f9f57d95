/*
 * Groups product items under an optional header string.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.api.IProductType

data class ProductsSectionModel(
    val header :  String?,
    val items : ArrayList<IProductType>){

    /**
     * String constants that a header can hold in place of real text.
     */
    companion object {
        const val NO_HEADER = "NO_HEADER"
        const val NO_HEADER_PLACEHOLDER = "NO_HEADER_PLACEHOLDER"
    }
}
