/*
 * Shows the onboarding screen and turns each flow event it emits into navigation. It passes the
 * result of KmmViewModel, built around a new KmmOnboardingViewModel, to OnboardingScreen as its
 * view model, with updateFlow as the screen's event consumer. Back presses reach the view model
 * before the default back handling runs.
 */
package gr.valdato.wave_grocery.onboarding

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnBoardingFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.KmmOnboardingViewModel
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.menu.tabs.home.profile.terms.TermsActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.postalCode.PostalCodeActivity
import gr.valdato.wave_grocery.onboarding.register.RegisterActivity

class OnboardingActivity : BaseActivity<KmmOnboardingViewModel>() {
    override fun onBackPressed() {
        // The view model property is nullable, so the back press is forwarded only when one is
        // set; this happens before super so the view model is notified before the activity may be
        // finished.
        viewModel?.onBackPressed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        with(KmmViewModel(KmmOnboardingViewModel())){
            OnboardingScreen(viewModel = this, eventConsumer = ::updateFlow);
        }
    }

    private fun updateFlow(flow: KmmOnBoardingFlow) {
        // Every flow event hides the loader first, so a loader shown during the request does not
        // stay over the next screen.
        showLoader(false)
        when (flow) {
            is KmmOnBoardingFlow.GoToHome -> {
                startActivityAsPopUp(MenuActivity::class)
                // Home and choose-address remove onboarding from the back stack after launching;
                // login, register, postal and terms leave it underneath so back returns here.
                finish()
            }

            is KmmOnBoardingFlow.GoToLogin -> startActivityAsPopUp(LoginActivity::class)
            is KmmOnBoardingFlow.GoToRegister -> startActivityAsPopUp(RegisterActivity::class)
            is KmmOnBoardingFlow.GoToPostal -> startActivityAsPopUp(PostalCodeActivity::class)
            is KmmOnBoardingFlow.GoToChooseAddress -> {
                startActivityAsPopUp(ChooseAddressFromMapActivity::class)
                finish()
            }

            is KmmOnBoardingFlow.GoToFullTerms -> startActivityAsPopUp(TermsActivity::class)
            is KmmOnBoardingFlow.Finish -> closeScreen()
        }
    }
}
