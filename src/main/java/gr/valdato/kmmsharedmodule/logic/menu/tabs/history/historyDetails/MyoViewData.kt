/*
 * Carries what the Myo view shows for one item: the name, image, quantity and price text, the Myo
 * product, the selected option and which cart button to offer. The view model builds a fresh one
 * on each edit, and the getters alias fields under other names.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct

data class MyoViewData(
    val identifier: String?,
    val name: String?,
    val img: String?,
    val quantityString: String?,
    val totalPriceString: String?,
    val quantity: Int,
    val myoProduct: MakeYourOwnProduct?,
    val selectedMyoOption: MakeYourOwnOptionsModel?,
    val cartButtonType: CartButtonType
)
{
    val cartPriceString get() = totalPriceString
    val cartQuantityString get() = quantityString
    val currentQuantity get() = quantity
    val image get() = img
    val title get() = name
}
