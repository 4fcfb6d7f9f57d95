/*
 * Lists the navigation and dialog events of the checkout screen as one sealed hierarchy, so a
 * `when` over it can cover every case. Steps without arguments are singleton objects, and the two
 * dialog events are data classes that carry their content.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

sealed class KmmCheckoutFlow {
    object CloseScreen : KmmCheckoutFlow()
    object OpenPaymentWebView : KmmCheckoutFlow()
    object GoToCompletion : KmmCheckoutFlow()
    object GoToDeliveryOptions : KmmCheckoutFlow()
    object OpenInvoice : KmmCheckoutFlow()

    object OpenServicePreferencesEdit : KmmCheckoutFlow()

    /**
     * All three texts are moko-resources StringDesc values, imported under the alias
     * ProductHeaderUIModel.
     */
    data class ShowDialogForNonAvailableService(
        val message: ProductHeaderUIModel,
        val positiveButtonText: ProductHeaderUIModel,
        val negativeButtonText: ProductHeaderUIModel
    ) : KmmCheckoutFlow()

    data class ShowPriceChangedDialog(
        val kmmShowDialogModelState: KmmShowDialogModel
    ) : KmmCheckoutFlow()

}
