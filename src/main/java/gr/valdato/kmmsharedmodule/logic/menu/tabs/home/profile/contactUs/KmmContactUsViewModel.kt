/*
 * Drives the contact-us screen: init copies the support email, phone, work hours and social media
 * list from the remote config in AppPrefs into state. Each click handler then turns one user
 * action into one KmmContactUsFlow event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs

import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs

class KmmContactUsViewModel(override val prefs: BaseViewModelPrefs? = null) :
    KmmBaseViewModel<
            BaseViewModelPrefs,
            KmmContactUsState,
            KmmContactUsFlow>(),
    KmmContactUsIntents {
    override fun init() {
        // A null anywhere in the remote config chain makes that field null rather than throwing.
        updateState {
            KmmContactUsState(
                customerSupportEmail = AppPrefs.remoteConfig?.contactUs?.customerServiceEmail,
                customerSupportPhone = AppPrefs.remoteConfig?.contactUs?.customerServicePhone,
                customerSupportWorkHoursText = AppPrefs.remoteConfig?.contactUs?.customerServiceWorkHoursText,
                socialMediaItems = AppPrefs.remoteConfig?.contactUs?.socialMedia
            )
        }
    }

    override fun onBackClicked() {
        sendEvent(KmmContactUsFlow.CloseScreen)
    }

    override fun onEmailClicked() {
        // Reads the config again at click time instead of using the stored state, and passes a
        // null email on unchanged.
        sendEvent(KmmContactUsFlow.SendEmail(AppPrefs.remoteConfig?.contactUs?.customerServiceEmail))
    }

    override fun onPhoneClicked() {
        sendEvent(KmmContactUsFlow.CallNumber(AppPrefs.remoteConfig?.contactUs?.customerServicePhone))
    }

    override fun onSocialMediaClicked(url: String?) {
        sendEvent(KmmContactUsFlow.GoToUrl(url))
    }
}
