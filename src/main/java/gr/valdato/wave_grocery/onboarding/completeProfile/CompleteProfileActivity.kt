/*
 * Hosts the profile-completion step of onboarding. onCreate builds a shared
 * KmmCompleteProfileViewModel, wraps it in KmmViewModel, and passes the wrapper and updateFlow to
 * CompleteProfileScreen. The screen reports navigation requests as KmmCompleteProfileFlow values,
 * and updateFlow turns each one into an activity launch or closes this screen.
 */
package gr.valdato.wave_grocery.onboarding.completeProfile

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.connectLoyaltyCard.ConnectLoyaltyCardActivity
import gr.valdato.wave_grocery.onboarding.countryCodePicker.CountryCodePickerActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity

class CompleteProfileActivity : BaseActivity<KmmCompleteProfileViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = KmmCompleteProfileViewModel()
        // Inside this block the wrapper is the receiver, so viewModel = this passes the wrapper.
        // The qualified reference binds the activity's updateFlow as the event callback.
        with(KmmViewModel(model)) {
            CompleteProfileScreen(
                viewModel = this,
                eventConsumer = this@CompleteProfileActivity::updateFlow
            )
        }
    }



    private fun updateFlow(flow: KmmCompleteProfileFlow) {
        // The when is an expression over the flow type. The country code, OTP and address pickers
        // open as modals, and the loyalty card step opens as a pop-up.
        return when(flow){
            is KmmCompleteProfileFlow.GoToCountryCodePicker -> {
                startActivityAsModal(CountryCodePickerActivity::class)
            }
            is KmmCompleteProfileFlow.GoToOtp -> {
                startActivityAsModal(OtpActivity::class)
            }
            is KmmCompleteProfileFlow.GoToConnectLoyaltyCard -> {
                startActivityAsPopUp(ConnectLoyaltyCardActivity::class)
            }
            is KmmCompleteProfileFlow.GoToChooseAddress -> {
                startActivityAsModal(ChooseAddressFromMapActivity::class)
            }
            is KmmCompleteProfileFlow.GoToHome -> {
                // Home opens the menu and then finishes this activity, so Back from the menu does
                // not return to profile completion.
                startMenuActivity()
                finish()
            }
            is KmmCompleteProfileFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }

}
