/*
 * Lists the user actions the order completion screen forwards to its view model.
 */
package gr.valdato.kmmsharedmodule.logic.order.completion

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmOrderCompletionIntents: KmmBaseIntents {
    fun onActionClick()
    fun onCloseScreenClick()
}
