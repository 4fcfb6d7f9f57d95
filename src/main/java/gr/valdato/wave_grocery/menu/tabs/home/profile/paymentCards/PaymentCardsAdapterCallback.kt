/*
 * Receives delete taps from payment card tiles, together with the tapped card.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards

import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel

interface PaymentCardsAdapterCallback {

    fun onDeleteClick(item: PaymentCardModel?)
}
