package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct

/**
 * Only currentQuantity and cartButtonType are always present. Every other field may be null and
 * should be checked before display.
 */
data class MyoViewData(
    val identifier: String?,
    val title: String?,
    val image: String?,
    val cartQuantityString: String?,
    val cartPriceString: String?,
    val currentQuantity: Int,
    val myoProduct: MakeYourOwnProduct?,
    val selectedMyoOption: MakeYourOwnOptionsModel?,
    val cartButtonType: CartButtonType
)
