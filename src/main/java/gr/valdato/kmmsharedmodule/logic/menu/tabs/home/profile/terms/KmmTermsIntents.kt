/*
 * Declares the user actions the terms screen forwards to its view model.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmTermsIntents: KmmBaseIntents {
    fun onClose()
}
