/*
 * Shows the user-details screen: onCreate wraps a new KmmUserDetailsViewModel through KmmViewModel
 * and passes the result, a greeting and two callbacks to UserDetailsScreen. Tapping the avatar
 * runs the AddOrUpdateUserAvatar helper, and its picked-image callback calls the view model's
 * onAvatarUpdated. Navigation events from the view model arrive in updateFlow.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails

import android.os.Bundle
import formatting.NameFormatter
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.helpers.AddOrUpdateUserAvatar
import gr.valdato.wave_grocery.helpers.IAddOrUpdateUserAvatar
import gr.valdato.wave_grocery.onboarding.countryCodePicker.CountryCodePickerActivity

class UserDetailsActivity : BaseActivity<KmmUserDetailsViewModel>() {

    private fun onAvatarEdit(onFinish: () -> Unit) {
        AddOrUpdateUserAvatar(this, object: IAddOrUpdateUserAvatar {
            override fun onImagePicked() {
                onFinish()
            }
            // The this@UserDetailsActivity label is needed because an unqualified showLoader here
            // would resolve to this override itself and recurse.
            override fun showLoader(value: Boolean) = this@UserDetailsActivity.showLoader(value)
        })
    }

    private fun updateFlow(event: KmmUserDetailsFlow) {
        when (event) {
            is KmmUserDetailsFlow.GoToCountryCodePicker -> startActivityAsModal(CountryCodePickerActivity::class)
            is KmmUserDetailsFlow.CloseScreen -> closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(KmmViewModel(KmmUserDetailsViewModel())) {
            // The safe call passes null to parseFirstName when no user is stored, and the parsed
            // name fills the greeting string's format argument.
            val greet = resources.getString(R.string.user_details_greet, NameFormatter.parseFirstName(UserPrefs.user?.firstName))
            UserDetailsScreen(this, greet, { onAvatarEdit(this::onAvatarUpdated) }, this@UserDetailsActivity::updateFlow)
        }
    }
}
