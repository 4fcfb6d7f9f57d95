/*
 * Drives the screen shown after an order attempt, reading the outcome from stored view model
 * prefs. init builds the state once, choosing the success or failure text for each field. The
 * action button and the close button both go through one handler. On success, that handler turns
 * on the in-app rating prompt and marks the checkout flow to close, then emits the close event.
 */
package gr.valdato.kmmsharedmodule.logic.order.completion

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmOrderCompletionViewModel(
    override val prefs: Prefs? = ViewModelPrefs.orderCompletionPrefs
) :
    KmmBaseViewModel<KmmOrderCompletionViewModel.Prefs, KmmOrderCompletionState, KmmOrderCompletionFlow>(),
    KmmOrderCompletionIntents {

    /**
     * Read once at construction, so missing prefs count as failure and later pref changes leave
     * this screen unchanged.
     */
    private val success: Boolean = prefs?.success ?: false

    override fun init() {
        updateState {
            val title = if (success) {
                getKmmString(MR.strings.order_completion_success_title)
            } else {
                // A stored error message replaces the generic failure title when one is present.
                prefs?.errorMessage?.getKmmString() ?: getKmmString(MR.strings.order_completion_fail_title)
            }
            val message = if (success) {
                getKmmString(MR.strings.order_completion_success_message)
            } else {
                getKmmString(MR.strings.order_completion_fail_message)
            }
            val actionText = if (success){
                getKmmString(MR.strings.order_completion_success_action)
            } else {
                getKmmString(MR.strings.order_completion_fail_action)
            }

            KmmOrderCompletionState(
                success = success,
                title = title,
                message = message,
                actionText = actionText
            )
        }
    }

    override fun onActionClick() {
        onCloseScreenClick()
    }

    override fun onCloseScreenClick() {
        if (success) {
            //Save data
            SessionPrefs.showInAppRating = true
            // Copying keeps the other checkout prefs, and if checkout prefs are null they stay
            // null.
            ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(closeOrderFlow = true)
        }
        sendEvent(KmmOrderCompletionFlow.CloseScreen)
    }

    @Serializable
    data class Prefs(
        var success: Boolean = false,
        var errorMessage: String? = null
    ) : BaseViewModelPrefs {
        /**
         * Clearing drops the whole shared slot instead of resetting the fields.
         */
        override fun clear() {
            ViewModelPrefs.orderCompletionPrefs = null
        }
    }
}
