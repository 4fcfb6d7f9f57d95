/*
 * Serializable holder for one required offer group, with an optional localized header and an
 * optional integer identifier.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as i_2

/**
 * Encoding the header needs a contextual StringDesc serializer registered in the format's module.
 */
@Serializable
data class ChoiceOfferSectionModel(
    val header: @Contextual i_2?,
    val identifier: Int?,
    val group: OfferModelV3.OfferGroup
)
