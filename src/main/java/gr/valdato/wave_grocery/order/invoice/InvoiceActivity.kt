/*
 * Shows the invoice screen for a newly created view model. It passes updateFlow as the event
 * callback, and a GoBack event closes the screen.
 */
package gr.valdato.wave_grocery.order.invoice

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceFlow
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class InvoiceActivity : BaseActivity<KmmInvoiceViewModel>() {
    fun updateFlow(event: KmmInvoiceFlow) {
        when (event) {
            is KmmInvoiceFlow.GoBack -> closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = KmmInvoiceViewModel()

        // The with block makes the wrapper the receiver, so `this` passes the wrapped model to
        // InvoiceScreen.
        with(BaseActivity.KmmViewModel(model)) {
            InvoiceScreen(this, ::updateFlow)
        }
    }
}
