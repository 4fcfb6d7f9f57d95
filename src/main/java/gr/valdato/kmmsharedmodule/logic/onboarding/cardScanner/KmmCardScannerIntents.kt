/*
 * Actions the card scanner screen can invoke, which add a scanned card id.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.cardScanner

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmCardScannerIntents : KmmBaseIntents {
    fun setCardId(cardId: String)
}
