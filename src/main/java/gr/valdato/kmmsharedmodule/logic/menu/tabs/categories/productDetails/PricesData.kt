/*
 * Pairs two optional price strings, final and begin, each null unless supplied.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

data class PricesData(
    val finalPricePerUom: String? = null,
    val beginPricePerUom: String? = null
)
