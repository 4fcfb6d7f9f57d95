/*
 * Shows the contact-us screen with a fresh KmmContactUsViewModel and carries out the actions it
 * emits as KmmContactUsFlow events: closing, calling or emailing customer support, or opening a
 * link in GenericWebViewActivity as a modal.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.contactUs

import android.content.Intent
import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs.KmmContactUsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs.KmmContactUsViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.GenericWebViewActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.utils.callNumber
import gr.valdato.wave_grocery.utils.sendEmail

class ContactUsActivity : BaseActivity<KmmContactUsViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(KmmViewModel(KmmContactUsViewModel())) {
            ContactUsScreen(viewModel = this, eventConsumer = ::updateFlow)
        }
    }

    private fun updateFlow(event: KmmContactUsFlow) {
        when (event) {
            is KmmContactUsFlow.CloseScreen -> closeScreen()
            is KmmContactUsFlow.CallNumber -> callNumber(this, event.customerSupportPhone)
            is KmmContactUsFlow.SendEmail -> sendEmail(this, event.customerSupportEmail)
            is KmmContactUsFlow.GoToUrl -> {
                // The link goes in the "URL" extra and the modal flag goes in "IS_MODAL" as true.
                // Both keys are plain strings, so they must keep matching the keys that
                // GenericWebViewActivity reads.
                Intent(this, GenericWebViewActivity::class.java).also {
                    it.putExtra("URL", event.url)
                    it.putExtra(
                        "IS_MODAL",
                        true
                    )

                    launchActivity(it, null)
                }

                // This is called after the launch so that the web page slides up into view instead
                // of using the default activity transition.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
        }
    }
}
