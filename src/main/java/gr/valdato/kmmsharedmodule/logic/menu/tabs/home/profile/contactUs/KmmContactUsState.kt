/*
 * Contact-us screen data taken from the remote config; every field defaults to null and stays null
 * when the config lacks it.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import java.util.ArrayList

data class KmmContactUsState(
    val customerSupportEmail: String? = null,
    val customerSupportPhone: String? = null,
    val customerSupportWorkHoursText: String? = null,
    val socialMediaItems: ArrayList<RemoteConfig.ContactUs.SocialMediaItem>? = null
)
