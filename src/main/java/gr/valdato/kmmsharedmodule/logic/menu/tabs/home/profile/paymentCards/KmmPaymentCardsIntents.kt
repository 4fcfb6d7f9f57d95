/*
 * Declares the payment card actions: asking to delete a card, and deleting a card by its id.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards

import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmPaymentCardsIntents : KmmBaseIntents {
    fun askToDeletePaymentCard(card: PaymentCardModel?)
    fun deletePaymentCard(cardId: String?)
}
