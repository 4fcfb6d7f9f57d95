/*
 * Events from an option-picking view, mostly keyed by a nullable identifier; in
 * onItemAddOrUpdateToCart the remove flag selects removal.
 */
package gr.valdato.wave_grocery.customViews

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel

interface IMYOView {
    fun onMyoOptionSelected(identifier: String?, selectedOption: MakeYourOwnOptionsModel)
    fun onQuantityChanged(identifier: String?, quantity: Int)
    fun onQuantityAnimationClosed()
    fun onCloseIconClicked()
    fun onItemAddOrUpdateToCart(identifier: String?, remove: Boolean)
}
