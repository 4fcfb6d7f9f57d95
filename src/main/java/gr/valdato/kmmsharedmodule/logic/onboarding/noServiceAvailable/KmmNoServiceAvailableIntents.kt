/*
 * Actions the no-service screen sends; both end in closing it.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmNoServiceAvailableIntents : KmmBaseIntents {
    fun onButtonClick()
    fun onCloseScreen()
}
