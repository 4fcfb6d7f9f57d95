/*
 * Serializable section holding an optional localized header and an optional choice group; both
 * default to null, so either may be omitted when decoding.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as i_2

@Serializable
data class ChoiceOfferSectionUIModel(
    val header: @Contextual i_2? = null,
    val group: GroupChoiceUIModel? = null
)
