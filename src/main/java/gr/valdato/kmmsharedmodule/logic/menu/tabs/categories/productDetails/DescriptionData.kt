/*
 * Groups a product's optional text sections. Each section can be left null when there is nothing
 * to show.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

data class DescriptionData(
    val ingredients: String? = null,
    val instructions: String? = null,
    val supplierInfo: String? = null,
    val madeIn: String? = null,
)
