/*
 * Shows a loader, creates the guest login-or-register view model and observes its events. Each
 * event hides the loader and opens either LoginActivity or RegisterActivity as a pop-up. finish()
 * is passed to startActivityAsPopUp as a callback rather than being called directly here.
 */
package gr.valdato.wave_grocery.guest

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterFlow
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.register.RegisterActivity

class GuestLoginOrRegisterActivity : BaseActivity<KmmGuestLoginOrRegisterViewModel>() {

    private fun initVM() {
        val model = KmmGuestLoginOrRegisterViewModel()
        // The observer is attached through setEventObserver and the model is then registered with
        // setViewModel; updateFlow runs for each emitted event.
        setEventObserver(model.event.watchScope {
            updateFlow(it)
        })
        setViewModel(model)
    }

    private fun updateFlow(it: KmmGuestLoginOrRegisterFlow) {
        showLoader(false)
        when (it) {
            is KmmGuestLoginOrRegisterFlow.GoToLogin -> {
                startActivityAsPopUp(LoginActivity::class) { finish() }
            }
            is KmmGuestLoginOrRegisterFlow.GoToRegister -> {
                startActivityAsPopUp(RegisterActivity::class) { finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loader stays visible from creation until the first event reaches updateFlow, which
        // hides it before navigating.
        showLoader(true)
        initVM()
    }
}
