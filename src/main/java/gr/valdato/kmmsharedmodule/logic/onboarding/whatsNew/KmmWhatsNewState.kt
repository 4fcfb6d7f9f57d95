/*
 * Immutable state for the what's-new screen, starting with an empty item list.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.whatsNew

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

data class KmmWhatsNewState(
    val whatsNewItems: ArrayList<RemoteConfig.WhatsNewItem> = arrayListOf(),
)
