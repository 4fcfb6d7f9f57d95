/*
 * User actions the what's-new screen exposes on top of the base intents.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmWhatsNewIntents : KmmBaseIntents {
    fun leaveWhatsNew()
}
