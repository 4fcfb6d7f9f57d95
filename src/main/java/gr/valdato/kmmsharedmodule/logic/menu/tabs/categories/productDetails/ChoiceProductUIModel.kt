/*
 * Holds display data for one selectable product choice, serializable with kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoded input may omit any field; isSelected then becomes
 * false.
 */
@Serializable
data class ChoiceProductUIModel(
    val productIndex: Int? = null,
    val groupIndex: Int? = null,
    val productImage: String? = null,
    val productName: String? = null,
    val productSubtitle: String? = null,
    val isSelected: Boolean = false,
    val buttonText: String? = null
)
