/*
 * Screen state: the cards to list, null when none are shown, and whether to show the empty view.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards

import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import java.util.ArrayList

data class KmmPaymentCardsState(
    val paymentCards: ArrayList<PaymentCardModel>? = null,
    val showEmptyState: Boolean = false
)
