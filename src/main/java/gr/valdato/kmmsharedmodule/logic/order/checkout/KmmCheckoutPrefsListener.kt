/*
 * Keeps KmmCheckoutViewModel in step with the shared checkout prefs. enablePrefsListener builds a
 * PrefsListener on ViewModelPrefs.CHECKOUT_PREFS. Each time it fires, a changed delivery address
 * or take-away shop triggers updateShopData, the view model's prefs snapshot is replaced, and then
 * either a card payment result is handled or the invoice and service parts of the state are
 * redrawn. handleReturnFromPayment checks the payment through the repository using
 * merchantReference and pauses the listener while it clears paymentSucceeded. updateShopData
 * chains a soonest-timeslot lookup into getDiscountsAndCheckOrder.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.getDeliveryAddressText

/**
 * The view model stores the returned listener and deactivates it on destroy;
 * handleReturnFromPayment receives this same instance so it can pause and resume it.
 */
fun KmmCheckoutViewModel.enablePrefsListener(): PrefsListener<KmmCheckoutViewModel.Prefs> {
    return PrefsListener(ViewModelPrefs.CHECKOUT_PREFS) {
        // Nothing runs when the shared checkout prefs are null, so prefs keeps its last value.
        ViewModelPrefs.checkoutPrefs?.let { prefsFromPrefs ->
            if (prefs?.selectedDeliveryAddress?.id == prefsFromPrefs.selectedDeliveryAddress?.id) {
                if(prefs?.selectedTakeAwayShop?.shopId != prefsFromPrefs.selectedTakeAwayShop?.shopId) updateShopData()
            } else updateShopData()
            // Reassigned only after the comparison; updateShopData reads
            // ViewModelPrefs.checkoutPrefs directly, so it already sees the new values.
            prefs = ViewModelPrefs.checkoutPrefs

            // A closing flow skips both the redraw and payment handling; returnedFromCompletion
            // acts on this flag.
            if (prefs?.closeOrderFlow == true) return@PrefsListener

            // A non-null paymentSucceeded is a payment result to handle; the handler resets it to
            // null on failure, so a later firing takes the else branch.
            if (prefs?.paymentSucceeded != null) {
                handleReturnFromPayment(this@PrefsListener)

            } else {
                updateInvoiceData()
                updateServiceData()
            }
        }
    }
}

/**
 * true asks the repository whether the payment for merchantReference completed; false is treated
 * as a failed order; null does nothing. Each outcome except a failed status request sets
 * orderCompletionPrefs and goes to completion.
 */
private fun KmmCheckoutViewModel.handleReturnFromPayment(
    listener: PrefsListener<KmmCheckoutViewModel.Prefs>
) {
    when (prefs?.paymentSucceeded) {
        true -> {
            showLoader(true)
            repository.checkPaymentStatus(merchantReference, { response ->
                showLoader(false)
                // Only an explicit true counts as paid; false or null falls to the failure branch.
                // On success the cart is emptied and paymentSucceeded is left unchanged.
                if (response.isPaymentCompleted == true) {
                    ViewModelPrefs.orderCompletionPrefs =
                        KmmOrderCompletionViewModel.Prefs(success = true)
                    DBCartPrefs.emptyCart()
                    KmmCommunication.firebase?.sendEvent("CARD_PAYMENT_SUCCESS")
                    KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_SUCCESS")
                    sendEvent(KmmCheckoutFlow.GoToCompletion)
                } else {
                    // Clear the payment result without re-triggering this listener
                    listener.deactivate()
                    ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
                        paymentSucceeded = null,
                    )
                    listener.reactivate()

                    ViewModelPrefs.orderCompletionPrefs =
                        KmmOrderCompletionViewModel.Prefs(success = false)
                    KmmCommunication.firebase?.sendEvent("CARD_PAYMENT_FAIL")
                    KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_FAIL")
                    sendEvent(KmmCheckoutFlow.GoToCompletion)
                }
            }, { errorWrapperModel ->
                listener.deactivate()
                ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
                    paymentSucceeded = null,
                )
                KmmCommunication.firebase?.sendEvent("CARD_PAYMENT_FAIL")
                KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_FAIL")
                listener.reactivate()
                // The loader hides after reactivation, and no completion prefs or navigation
                // follow, so the user stays on checkout and sees the error.
                showLoader(false)
                showError(errorWrapperModel)
            })
        }
        false -> {
            // A false result needs no status request and goes straight to a failed completion.
            listener.deactivate()
            ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
                paymentSucceeded = null,
            )
            listener.reactivate()
            ViewModelPrefs.orderCompletionPrefs =
                KmmOrderCompletionViewModel.Prefs(success = false)
            KmmCommunication.firebase?.sendEvent("CARD_PAYMENT_FAIL")
            KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_FAIL")
            sendEvent(KmmCheckoutFlow.GoToCompletion)
        }
        else -> {}
    }
}

/**
 * createOrder attaches invoice data only if userWantsInvoice is true. Null prefs give an
 * InvoiceData with all fields null.
 */
private fun KmmCheckoutViewModel.updateInvoiceData() {
    userWantsInvoice = prefs?.wantsInvoice
    updateState {
        it?.copy(
            invoiceData = InvoiceData().apply {
                companyName = prefs?.invoiceData?.companyName
                profession = prefs?.invoiceData?.profession
                taxId = prefs?.invoiceData?.taxId
                taxOffice = prefs?.invoiceData?.taxOffice
                companyAddress = prefs?.invoiceData?.companyAddress
                companyPhone = prefs?.invoiceData?.companyPhone
            }
        )
    }
}

/**
 * Each delivery value falls back to UserPrefs.deliveryPreferences. selectedCard is null while a
 * new card is wanted, otherwise the prefs card or AppPrefs.selectedPaymentCard.
 */
private fun KmmCheckoutViewModel.updateServiceData() {
    updateState {
        it?.copy(
            selectedReplacementOption = prefs?.selectedReplacementOptionType,
            deliveryAddress = getDeliveryAddressText(
                prefs?.deliveryServiceType ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
                prefs?.selectedDeliveryAddress ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
                prefs?.selectedTakeAwayShop ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore,
            ),
            paymentType = prefs?.selectedPaymentType,
            useNewPaymentCard = prefs?.useNewPaymentCard,
            selectedCard = if (wantsToUseNewPaymentCard) null else prefs?.selectedCard ?: AppPrefs.selectedPaymentCard,
        )
    }
}

/**
 * Take-away passes its shop to the re-check; other services pass none, so the check uses the
 * selectedDeliveryShop set by the lookup. A failed lookup only shows an error and skips the
 * re-check.
 */
private fun KmmCheckoutViewModel.updateShopData() {
    getSoonestTimeSlot(
        ViewModelPrefs.checkoutPrefs?.deliveryServiceType ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
        ViewModelPrefs.checkoutPrefs?.selectedDeliveryAddress
            ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
        ViewModelPrefs.checkoutPrefs?.selectedTakeAwayShop
            ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore,
    ) {
        if(prefs?.deliveryServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY) getDiscountsAndCheckOrder(prefs?.selectedTakeAwayShop)
        else getDiscountsAndCheckOrder()
    }
}
