package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * isSelected is a var inside a data class, so mutating it changes equals and hashCode.
 */
@Serializable
data class ProductsFiltersItemUIModel (
    val id : String? ,
    // Serialized through a serializer registered in the serializers module
    val name: @Contextual ProductHeaderUIModel?,
    var isSelected: Boolean
)
