package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import dev.icerock.moko.resources.desc.StringDesc

/**
 * Screen events for product details. Every ShowErrorDialogue field may be null.
 */
sealed class KmmProductDetailsFlow {
    object Close : KmmProductDetailsFlow()
    data class ShowErrorDialogue(val errorUserMessage: String?, val errorDefaultMessage: StringDesc?, val yesText: String?) : KmmProductDetailsFlow()
    object GoToGuestLogin : KmmProductDetailsFlow()
    object GoToMediaList : KmmProductDetailsFlow()
    /**
     * skuOrOfferId is nullable, so receivers must handle a missing id.
     */
    data class GoToAnotherProductDetails(val skuOrOfferId : String?) : KmmProductDetailsFlow()
    object GoToAddNewList : KmmProductDetailsFlow()
}
