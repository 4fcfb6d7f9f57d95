/*
 * Same serializable shape as GroupChoiceUIModel, but its list holds ChoiceProductUIModifiedModel
 * items instead.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Serializable

@Serializable
data class GroupChoiceUIModifiedModel(
    val identifier: Int? = null,
    val products: ArrayList<ChoiceProductUIModifiedModel>? = null
)
