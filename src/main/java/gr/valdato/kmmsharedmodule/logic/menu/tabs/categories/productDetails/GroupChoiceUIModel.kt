/*
 * Serializable group of choice products with an optional identifier; both fields default to null,
 * so an empty payload decodes.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Serializable

@Serializable
data class GroupChoiceUIModel(
    val identifier: Int? = null,
    val products: ArrayList<ChoiceProductUIModel>? = null
)
