/*
 * Screen actions sent to the contact-us view model; only the social media click carries data, its
 * URL.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmContactUsIntents : KmmBaseIntents {
    fun onBackClicked()
    fun onSocialMediaClicked(url: String?)
    fun onPhoneClicked()
    fun onEmailClicked()
}
