/*
 * Drives the payment cards screen. init fills the state from the cached user's saved cards.
 * askToDeletePaymentCard emits a confirmation dialog event that carries the card id.
 * deletePaymentCard sends an id to the repository and rebuilds the list from the user it returns.
 * Each loading path hides the loader before it sets either the list or the empty view.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs

class KmmPaymentCardsViewModel(
    override val prefs: BaseViewModelPrefs? = null,
    private var repository: KmmPaymentCardsRepo = KmmPaymentCardsRepo()
) : KmmBaseViewModel<
        BaseViewModelPrefs,
        KmmPaymentCardsState,
        KmmPaymentCardsFlow>(), KmmPaymentCardsIntents {

    /**
     * A null card gives a null id in the event, but the dialog is still requested.
     */
    override fun askToDeletePaymentCard(card: PaymentCardModel?) {
        sendEvent(
            KmmPaymentCardsFlow.ShowDeletePaymentCardDialog(
                paymentCardIdToDelete = card?.id,
                kmmShowDialogModelState = KmmShowDialogModel(
                    title = getKmmString(MR.strings.delete_payment_card_title),
                    message = getKmmString(MR.strings.delete_payment_card_message),
                    positiveText = getKmmString(MR.strings.continue_button),
                    negativeText = getKmmString(MR.strings.cancel_button)
                )
            )
        )
    }

    /**
     * On success, UserPrefs.user is overwritten before the state update, so a later getCards reads
     * the cards that remain after the delete.
     */
    override fun deletePaymentCard(cardId: String?) {
        showLoader(true)
        repository.deletePaymentCard(
            cardId = cardId,
            completionBlock = {
                UserPrefs.user = it.user
                showLoader(false)
                if (it.user != null && it.user.savedPaymentCards?.isEmpty() == false) {
                    // Reached only when the returned user has at least one saved card; for
                    // example, a response with two cards lists those two.
                    updateState { state ->
                        state?.copy(
                            paymentCards = it.user.savedPaymentCards
                        )
                    }
                } else {
                    // A null user, a null card list or an empty list all lead to the empty view.
                    updateState { state ->
                        state?.copy(
                            paymentCards = null,
                            showEmptyState = true
                        )
                    }
                }
            },
            errorBlock = {
                showLoader(false)
                showError(it)
            }
        )
    }

    /**
     * Resetting first gives getCards a non-null state to copy, since it?.copy on a null state
     * yields null.
     */
    override fun init() {
        updateState { KmmPaymentCardsState() }
        getCards()
    }

    private fun getCards() {
        showLoader(true)
        // Cards come from the cached user and no request is made here, so the loader is hidden
        // right away.
        UserPrefs.user?.savedPaymentCards?.let { cards ->
            showLoader(false)
            if (cards.isNotEmpty()) {
                updateState {
                    it?.copy(
                        paymentCards = cards
                    )
                }
            } else {
                updateState {
                    it?.copy(
                        paymentCards = null,
                        showEmptyState = true
                    )
                }
            }
        } ?: run {
            // Covers a missing cached user or card list and ends in the same empty view as an
            // empty list.
            showLoader(false)
            updateState {
                it?.copy(
                    paymentCards = null,
                    showEmptyState = true
                )
            }
        }
    }
}
