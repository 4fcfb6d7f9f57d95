/*
 * User actions the product details screen forwards to its view model: cart quantity and saving,
 * comments and MakeYourOwnOptionsModel changes, choice-offer group selection, list and login
 * bottom sheets, and navigation. With the default second argument, addButtonPressed opens the
 * choice-offer sheet for choice offers. goToMediaList starts at the first image unless given an
 * index.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmProductDetailsIntents: KmmBaseIntents {

    fun showListsBottomsheet(sku: String?)

    fun updateCartProductOrOffer(quantity : Int)

    fun changeCartQuantity(quantity : Int)

    fun snackbarClosed()

    fun onBottomsheetClosed()

    fun onQuantityAnimationClose()

    fun goToRegister()

    fun goToLogin()

    fun closedChoiceOfferBottomSheet()

    fun addButtonPressed(quantity : Int, showOfferBotttomsheet : Boolean = true)

    fun updateComment(comment : String)

    fun selectedOrUnselectedProduct(product : ChoiceProductUIModifiedModel, selected : Boolean)

    fun containedProductClicked(sku: String?, isOffer: Boolean = false)

    fun closedLoginOrRegisterBottomSheet()

    fun goToMediaList(index : Int = 0)

    fun closeBottomsheets()

    fun onMyoChange(selectedOption : MakeYourOwnOptionsModel)

    fun goToAddNewList()

    fun close()
}
