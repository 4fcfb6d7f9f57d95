package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Steps without data are singleton objects. The dialog variants are data classes, so two instances
 * with equal fields compare equal.
 */
sealed class KmmCheckoutFlow {
    object CloseScreen : KmmCheckoutFlow()
    object OpenPaymentWebView : KmmCheckoutFlow()
    object GoToCompletion : KmmCheckoutFlow()
    object GoToDeliveryOptions : KmmCheckoutFlow()
    object OpenInvoice : KmmCheckoutFlow()

    object OpenServicePreferencesEdit : KmmCheckoutFlow()

    data class ShowDialogForNonAvailableService(
        val message: StringDesc,
        val positiveButtonText: StringDesc,
        val negativeButtonText: StringDesc
    ) : KmmCheckoutFlow()

    data class ShowPriceChangedDialog(
        val kmmShowDialogModelState: KmmShowDialogModel
    ) : KmmCheckoutFlow()

}
