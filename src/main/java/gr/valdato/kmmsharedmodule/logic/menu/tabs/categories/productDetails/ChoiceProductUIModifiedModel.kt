/*
 * Holds the display state of one product-choice row. Every field has a default, so callers set
 * only the values they have.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * productChoiceNumber is a moko-resources StringDesc imported under the alias
 * ProductHeaderUIModel, so it is turned into text later.
 */
@Serializable
data class ChoiceProductUIModifiedModel(
    val productIndex: Int? = null,
    val groupIndex: Int? = null,
    val productImage: String? = null,
    val productName: String? = null,
    val productSubtitle: String? = null,
    val productChoiceNumber: ProductHeaderUIModel? = null,
    val isSelected: Boolean = false,
    val buttonText: String? = null,
)
