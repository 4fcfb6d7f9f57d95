/*
 * Defines the cart screen's navigation and dialog outcomes as a closed set. Destinations that need
 * no data are singleton objects. Dialogs are data classes that carry their texts, and the
 * exceeded-volume dialog has no negative button.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

sealed class KmmCartFlow {
    object GoToGuestLogin : KmmCartFlow()
    object GoToDeliveryOptions : KmmCartFlow()
    object GoToProductDetails : KmmCartFlow()
    object GoToCheckout : KmmCartFlow()
    /**
     * Dialog texts are typed as ProductHeaderUIModel, which the import aliases to moko-resources
     * StringDesc, so each platform resolves the localized string itself.
     */
    data class ShowDialogForNonAvailableProducts(
        val message: ProductHeaderUIModel,
        val positiveButtonText: ProductHeaderUIModel,
        val negativeButtonText: ProductHeaderUIModel,
    ) : KmmCartFlow()

    data class ShowDialogForNonAvailableService(
        val message: ProductHeaderUIModel,
        val positiveButtonText: ProductHeaderUIModel,
        val negativeButtonText: ProductHeaderUIModel,
    ) : KmmCartFlow()

    data class ShowDialogForExceededCartVolume(
        val message: ProductHeaderUIModel,
        val positiveButtonText: ProductHeaderUIModel,
    ) : KmmCartFlow()
    object GoToAddNewList : KmmCartFlow()
    object CloseScreen : KmmCartFlow()
}
