package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import xh.i_2

/**
 * Both fields default to null, so decoding tolerates missing keys.
 */
@Serializable
data class ChoiceOfferSectionUIModel(
    val header: @Contextual i_2? = null,
    val group: GroupChoiceUIModel? = null
)
