/*
 * Hosts the profile screen as a Compose UI that is redrawn from each KmmProfileState, with
 * navigation and wallet actions driven by KmmProfileFlow events from the shared
 * KmmProfileViewModel. onCreate draws a default state first, then wires the view model's state and
 * event streams, then asks the Google Pay client whether passes can be saved and tells the view
 * model when they cannot. An AddCardToGoogleWallet event that carries a token starts a pass save
 * tagged with a request code. That save's outcome returns through onActivityResult, which reports
 * success or failure to the view model. Back presses are handed to the view model instead of
 * finishing the activity directly.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.google.android.gms.pay.Pay
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.GenericWebViewActivity
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.menu.tabs.home.profile.addresses.ProfileAddressesListActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.changePassword.ChangePasswordActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.contactUs.ContactUsActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards.PaymentCardsActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.terms.TermsActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserDetailsActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.utils.DialogUtils

class ProfileActivity : BaseActivity<KmmProfileViewModel>() {

    companion object {
        // Request code to be handled by onActivityResult
        private const val ADD_TO_GOOGLE_WALLET_REQUEST_CODE = 1000
    }

    /**
     * Runs from onCreate after initVM has called setViewModel, so getViewModel() can reach the
     * view model here. A failed task, a thrown exception or status 2 all mark the wallet
     * unavailable. A successful task with any other status leaves the view model untouched.
     */
    private fun checkGoogleWalletAvailability() {
        try {
            Pay.getClient(this).getPayApiAvailabilityStatus(3)
                .addOnCompleteListener { getAvailabilityStatusTask ->
                    if (getAvailabilityStatusTask.isSuccessful) {
                        val status: Int? = getAvailabilityStatusTask.result
                        // Status 2: wallet cannot be used on this device
                        if (status == 2) {
                            getViewModel()?.addToWalletIsNotAvailable()
                        }
                    }
                }
                .addOnFailureListener {
                    getViewModel()?.addToWalletIsNotAvailable()
                }
        } catch (e: Exception) {
            getViewModel()?.addToWalletIsNotAvailable()
        }
    }

    private fun initVM() {

        // Each onCreate builds a fresh KmmProfileViewModel instance.
        val vm = KmmProfileViewModel()

        // Both observers are registered before setViewModel: every emitted state redraws the
        // screen through updateState, and every event is routed to updateFlow.
        setStateObserver(vm.state.watchScope { updateState(it) })
        setEventObserver(vm.event.watchScope { updateFlow(it) })

        setViewModel(vm)

    }

    private fun updateFlow(event: KmmProfileFlow) {

        // Any loader left visible is hidden on every event, and the Google Wallet branch may show
        // it again just before savePasses.
        showLoader(false)

        when (event) {

            is KmmProfileFlow.AddCardToAppleWallet -> {}

            is KmmProfileFlow.AddCardToGoogleWallet -> {
                // A null token makes this event do nothing. Availability is checked again here:
                // only status 0 starts the save, a failed task or an exception marks the wallet
                // unavailable, and a successful check with any other status does nothing.
                event.googleJwt?.let { jwtToken ->
                    try {
                        Pay.getClient(this).getPayApiAvailabilityStatus(3)
                            .addOnCompleteListener { getAvailabilityStatusTask ->
                                if (getAvailabilityStatusTask.isSuccessful) {
                                    val status: Int? = getAvailabilityStatusTask.result
                                    // Status 0: wallet is available
                                    if (status == 0) {
                                        // The loader stays up until onActivityResult hides it when
                                        // the save flow returns with
                                        // ADD_TO_GOOGLE_WALLET_REQUEST_CODE.
                                        showLoader(true)
                                        Pay.getClient(this).savePasses(jwtToken, this, ADD_TO_GOOGLE_WALLET_REQUEST_CODE)
                                    }
                                }
                            }
                            .addOnFailureListener {
                                getViewModel()?.addToWalletIsNotAvailable()
                            }
                    } catch (e: Exception) {
                        getViewModel()?.addToWalletIsNotAvailable()
                    }
                }
            }

            is KmmProfileFlow.GoToChangePassword -> {
                startActivityAsPopUp(ChangePasswordActivity::class)
            }

            is KmmProfileFlow.CloseScreen -> {
                finish()
                // The slide-down animation is applied right after finish, so the screen leaves
                // downward instead of with the default transition.
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
            }

            is KmmProfileFlow.GoToChooseAddress -> {
                val intent = Intent(this, ChooseAddressFromMapActivity::class.java)
                // Clearing the task and starting a new one leaves the address picker as the root,
                // so back cannot return to this profile screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            is KmmProfileFlow.GoToContactUs -> {
                startActivityAsPopUp(ContactUsActivity::class)
            }

            is KmmProfileFlow.GoToDeliveryAddresses -> {
                // The trailing lambda given to startActivityAsPopUp asks the view model to reload
                // addresses.
                startActivityAsPopUp(ProfileAddressesListActivity::class) {
                    getViewModel()?.updateAddresses()
                }
            }

            is KmmProfileFlow.GoToFAQWebView -> {
                val intentFaq = Intent(this, GenericWebViewActivity::class.java)
                // faqUrl is read through a nullable remoteConfig, so this extra can be null.
                intentFaq.putExtra("URL", AppPrefs.remoteConfig?.faqUrl)
                intentFaq.putExtra("TOOLBAR_STRING", getKmmString(MR.strings.faq_toolbar))
                intentFaq.putExtra("IS_POP_UP", true)
                launchActivity(intentFaq, null)
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            is KmmProfileFlow.GoToLogout -> {
                val intent = Intent(this, SplashActivity::class.java)
                // Logout restarts from the splash screen in a fresh task with existing activities
                // cleared, and this activity is finished as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }

            is KmmProfileFlow.GoToPaymentCards -> {
                startActivityAsPopUp(PaymentCardsActivity::class)
            }

            is KmmProfileFlow.GoToTerms -> {
                startActivityAsPopUp(TermsActivity::class)
            }

            is KmmProfileFlow.GoToUserDetails -> {
                startActivityAsPopUp(UserDetailsActivity::class) {
                    getViewModel()?.refreshUI()
                }
            }
        }

    }

    /**
     * setContent replaces the composition on every state. The first call from onCreate runs before
     * initVM, so ProfileScreen may get a null view model at that point.
     */
    private fun updateState(state: KmmProfileState?) {
        setContent {
            ProfileScreen(state, getViewModel())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying the wallet request code are handled here, and each handled result
        // hides the loader first. Result codes other than OK, CANCELED and 2 fall into the empty
        // branch and are not reported to the view model.
        if (requestCode == ADD_TO_GOOGLE_WALLET_REQUEST_CODE) {
            try {
                showLoader(false)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        getViewModel()?.addedLoyaltyCardToWallet(true)
                    }
                    Activity.RESULT_CANCELED -> {
                        getViewModel()?.addedLoyaltyCardToWallet(false)
                    }
                    // Saving the pass failed with an API error
                    2 -> {
                        getViewModel()?.addedLoyaltyCardToWallet(false)
                        // With no data intent, the failure is still reported but no dialog is
                        // shown; the message extra itself may also be null.
                        if (data != null) {
                            val apiErrorMessage = data.getStringExtra("extra_api_error_message")
                            DialogUtils.showDialog(this, DialogUtils.DialogStrings(null, apiErrorMessage), DialogUtils.DialogActions(), true)
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // Any exception while handling the result is reported as a failed add.
                getViewModel()?.addedLoyaltyCardToWallet(false)
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity by itself; in updateFlow the
        // CloseScreen event is what finishes it.
        getViewModel()?.onCloseScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A default state is drawn before the view model exists so the screen has content at once.
        // initVM must run before checkGoogleWalletAvailability, whose callbacks use
        // getViewModel().
        updateState(KmmProfileState())
        initVM()
        checkGoogleWalletAvailability()
    }

}
