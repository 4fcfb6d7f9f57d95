/*
 * Button actions the view forwards to the downtime and update view model.
 */
package gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmDowntimeAndUpdateIntents : KmmBaseIntents {

    fun onUpdateClick()

    fun onSkipClick()

    fun onRetryClick()
}
