/*
 * One-shot events the product details view model sends for navigation, closing and error
 * dialogues. The error event carries the API user message, a resource-based default message and
 * the OK button text.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import dev.icerock.moko.resources.desc.StringDesc as i_2

sealed class KmmProductDetailsFlow {
    object Close : KmmProductDetailsFlow()
    data class ShowErrorDialogue(val errorUserMessage: String?, val errorDefaultMessage: i_2?, val yesText: String?) : KmmProductDetailsFlow()
    object GoToGuestLogin : KmmProductDetailsFlow()
    object GoToMediaList : KmmProductDetailsFlow()
    data class GoToAnotherProductDetails(val skuOrOfferId : String?) : KmmProductDetailsFlow()
    object GoToAddNewList : KmmProductDetailsFlow()
}
