/*
 * Serializable group of product UI models under an optional header, with two string constants
 * declared alongside it.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
data class ProductsSectionUIModel(val header: String?, val items: ArrayList<ProductUIModel>) {
    companion object {
        const val NO_HEADER = "NO_HEADER"
        const val NO_HEADER_PLACEHOLDER = "NO_HEADER_PLACEHOLDER"
    }
}
