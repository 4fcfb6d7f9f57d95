/*
 * Carries one product row as ready-to-show values: text fields are nullable strings, while the
 * icon type and flags are required, so every instance must state availability, offer kind and
 * whether a remove button shows.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.enums.ListIconType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

@Serializable
data class OrderProductUIModel(
    val identifier: String?,
    val image: String?,
    val name: String?,
    val info: String?,
    val price: String?,
    val quantity: String?,
    val sticker: @Contextual ProductHeaderUIModel?,
    val removeButtonText: @Contextual ProductHeaderUIModel?,
    val addButtonText: @Contextual ProductHeaderUIModel?,
    val listIconType: ListIconType,
    val isAvailable: Boolean,
    val hasRemoveButton: Boolean,
    val isSpecialOffer: Boolean,
    val isChoiceOffer: Boolean,
)
