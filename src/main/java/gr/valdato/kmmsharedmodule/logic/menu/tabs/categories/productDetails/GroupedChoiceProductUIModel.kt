/*
 * Pairs an optional header, which is a moko-resources StringDesc imported under an alias, with a
 * group of modified choice products; both fields are mutable and default to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * Encoding a non-null header fails unless the serializers module supplies a StringDesc serializer.
 */
@Serializable
data class GroupedChoiceProductUIModel(
    // Serialized through a serializer registered at runtime
    @Contextual
    var header : ProductHeaderUIModel? = null,
    var choiceProductUIModifiedModel : GroupChoiceUIModifiedModel? = null
)
