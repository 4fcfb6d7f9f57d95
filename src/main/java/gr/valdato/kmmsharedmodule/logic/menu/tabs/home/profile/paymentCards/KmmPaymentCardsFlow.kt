/*
 * Defines the one-off event the payment cards screen emits: a delete-confirmation dialog with the
 * target card id.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards

import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel

sealed class KmmPaymentCardsFlow {
    data class ShowDeletePaymentCardDialog(
        val paymentCardIdToDelete: String?,
        val kmmShowDialogModelState: KmmShowDialogModel
    ) : KmmPaymentCardsFlow()
}
