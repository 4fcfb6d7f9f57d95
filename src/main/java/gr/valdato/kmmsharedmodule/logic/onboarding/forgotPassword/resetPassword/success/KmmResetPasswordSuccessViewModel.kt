/*
 * Drives the reset-password success screen. init fills the state once with localized strings and
 * an image from remote config. The continue action sends the user on based on whether they have
 * saved addresses. Navigation leaves only through sendEvent, as KmmResetPasswordSuccessFlow
 * values, and prefs is an optional constructor argument that defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences

class KmmResetPasswordSuccessViewModel(override var prefs: BaseViewModelPrefs? = null) :
    KmmBaseViewModel<BaseViewModelPrefs, KmmResetPasswordSuccessState, KmmResetPasswordSuccessFlow>(),
    KmmResetPasswordSuccessIntents {
    override fun init() {
        updateState {
            // The state is replaced as a whole. imageURL stays null when AppPrefs.remoteConfig is
            // null, so the screen must cope with a missing image.
            KmmResetPasswordSuccessState(
                toolbar = MR.strings.reset_password_success_toolbar.getString(),
                imageURL = AppPrefs.remoteConfig?.resetPasswordSuccessImage,
                message = MR.strings.reset_password_success_message.getString(),
                info = MR.strings.reset_password_success_info_part_1.getString(),
                infoBoldPart = MR.strings.reset_password_success_info_part_2.getString(),
                button = MR.strings.reset_password_success_button.getString()
            )
        }
    }

    override fun onContinueClicked() {
        // A null user or a null address list counts as having no addresses, because the safe call
        // yields null and null == true is false. An empty list also leads to GoToAddAddress.
        if (UserPrefs.user?.userAddressList?.isNotEmpty() == true) {
            // Delivery preferences are set before the home event is sent, so they are already in
            // place when that event goes out.
            setDefaultDeliveryPreferences()
            sendEvent(KmmResetPasswordSuccessFlow.GoToHome)
        } else {
            sendEvent(KmmResetPasswordSuccessFlow.GoToAddAddress)
        }
    }
}
