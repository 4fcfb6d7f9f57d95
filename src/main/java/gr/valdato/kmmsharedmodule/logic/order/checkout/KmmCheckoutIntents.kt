/*
 * Declares the user actions that the checkout screen hands to its logic layer. Every method
 * returns Unit, so any result must reach the screen through some other channel.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

interface KmmCheckoutIntents {

    fun openServicePreferencesEdit()
    fun goToServicePreferencesSelection()
    fun openDiscountSummary()
    fun openTotalCostSummary()
    fun onCouponChange(couponCode: String?)
    fun closedBottomSheet()
    fun checkCoupon()
    fun refreshTotal()
    fun checkedPointsRedemption(isChecked: Boolean)
    fun checkedBags(isChecked: Boolean)
    /**
     * The day and time strings may be null, but the slot index is always a plain Int.
     */
    fun updateSelectedTimeSlot(dayOfDelivery: String?, timeOfDelivery: String?, selectedTimeslotIndex: Int)
    fun updateComment(comment: String?)
    fun proceedWithNewTotal()
    fun proceed()
    fun closeScreen()
    fun returnedFromCompletion()
    fun openTimeslotBottomSheet()
    fun openInvoice()
    fun invoiceCheckboxClicked(isChecked: Boolean)

}
