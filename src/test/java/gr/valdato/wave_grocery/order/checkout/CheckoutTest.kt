/*
 * Drives checkout under Robolectric on a tall screen. Each test starts from AppHost.customer and a
 * cart filled with cartWith. checkout opens the cart once and returns to it on later calls, taps
 * Continue, launches the checkout from the intent the cart started and waits for a total.
 * completeOrder does the same for the completion screen. Started activities are only recorded, so
 * each step launches or follows the next one and returnTo brings an earlier one back. Results are
 * checked on screen and in the server's order history.
 */
package gr.valdato.wave_grocery.order.checkout

import android.Manifest
import android.app.Activity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import gr.valdato.kmmsharedmodule.api.awaitMain
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.enums.HistoryOrdersSortingType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.deliveryOptions.DeliveryOptionsActivity
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.StoreSelectionActivity
import gr.valdato.wave_grocery.follow
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.textOn
import gr.valdato.wave_grocery.waitForNode
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.webView
import gr.valdato.wave_grocery.order.checkout.checkoutOptions.CheckoutOptionsActivity
import gr.valdato.wave_grocery.order.invoice.InvoiceActivity
import gr.valdato.wave_grocery.order.payment.PaymentActivity
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.returnTo
import gr.valdato.wave_grocery.order.cart.CartActivity
import gr.valdato.wave_grocery.order.cartWith
import gr.valdato.wave_grocery.order.completion.OrderCompletionActivity
import gr.valdato.wave_grocery.order.customer
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checkout of a customer's cart: the server's check, campaigns, coupons, options (payment, pick-up store among all
 * stores) and invoice, then the order (cash, or card on the payment page) to completion.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h2000dp")
class CheckoutTest {
    /**
     * Outer rule, so the host is ready before any screen is composed.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    /** Effects dispatched as on a device (the options screen starts scrolls from its list content). */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Matches substrings and fetches the nodes instead of asserting, so waitFor can poll it.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * The cart opened by the first checkout call; later calls return to this one instead of
     * launching another.
     */
    private var cart: CartActivity? = null

    /**
     * From the cart's Continue (the cart opened, or back to it) to the checkout screen, once it shows the checked
     * total. Continue waits for the cart's lines: tapped before they load, it sends the checkout no products.
     */
    private fun checkout(total: String): CheckoutActivity {
        // Returns to the cart it already has, or launches one the first time and keeps it.
        cart?.let { rule.returnTo(it) } ?: run { cart = launch() }
        rule.waitFor { shows("Γάλα φρέσκο πλήρες") }
        rule.onNodeWithText("Continue", substring = true).performClick()
        // The intent that Continue started is launched here, since starting an activity is only
        // recorded.
        val screen = launch<CheckoutActivity>(rule.nextStartedActivity())
        // Either match ends the wait: the total next to Complete order, or the text anywhere on
        // screen. Passing "Complete order", as the pick-up test does, just waits for that button.
        rule.waitFor { shows("$total, Complete order") || shows(total) }
        return screen
    }

    private fun completeOrder(): OrderCompletionActivity {
        rule.onNodeWithText("Complete order", substring = true).performClick()
        // The next recorded intent has to be the completion screen, which is then launched.
        val next = rule.nextStartedActivity()
        assertEquals(OrderCompletionActivity::class.java.name, next.component?.className)
        return launch(next)
    }

    @Test
    fun aCashOrderWithACampaignDiscountIsPlacedAndCompleted() {
        AppHost.customer()
        // With 3 kg of bananas, a weighed product at its limit (six steps of 0.5 kg).
        AppHost.cartWith("100001" to 8, "200001" to 6)
        checkout("18,98€")
        // The campaign's discount figure is expected among the shown amounts.
        rule.onNodeWithText("3,07€").assertExists()

        val done = completeOrder()
        rule.waitFor { shows("Thank you!") }
        // Placing the order empties the cart.
        assertEquals(0, DBCartPrefs.getCartInfo().first)
        rule.onNodeWithText("Back to home").performClick()
        // Back to home finishes the completion screen, and the checkout prefs then mark the order
        // flow as closed.
        rule.waitFor { done.isFinishing }
        assertTrue(ViewModelPrefs.checkoutPrefs?.closeOrderFlow == true)
    }

    private fun enterCoupon(code: String) {
        // Cleared first, because performTextInput adds to any code already typed.
        rule.field("Coupon code").performTextClearance()
        rule.field("Coupon code").performTextInput(code)
        // The IME action submits the code; there is no tap.
        rule.field("Coupon code").performImeAction()
    }

    @Test
    fun anExpiredCouponIsRefusedAndAWelcomeCouponServesOnce() {
        AppHost.customer()
        AppHost.cartWith("100001" to 8)
        // Eight of the first product come to 13,82€; the card and invoice tests use the same cart.
        checkout("13,82€")
        enterCoupon("XMAS24")
        rule.waitFor { shows("This coupon cannot be used now.") }

        enterCoupon("WELCOME5")
        rule.waitFor { shows("Coupon applied: 5,00") }
        // 13,82€ less the 5,00 coupon gives 8,82€.
        assertTrue(shows("8,82€"))
        completeOrder()
        rule.waitFor { shows("Thank you!") }

        // A second order with the same cart, which the checkout call below reaches by returning to
        // the kept cart.
        AppHost.cartWith("100001" to 8)
        checkout("13,82€")
        enterCoupon("WELCOME5")
        // The welcome coupon is refused once an earlier order has used it.
        rule.waitFor { shows("You have already used this coupon.") }
    }

    /** The customer's latest order, as the order history reads it from the server. */
    @Suppress("UNCHECKED_CAST")
    private fun lastOrder() = (awaitMain { report ->
        KmmHistoryRepository().getOrders(0, HistoryOrdersSortingType.LATEST, null, { orders, _ -> report(orders) }, report)
    } as List<HistoryOrderModel>).first()

    @Test
    fun aCardOrderIsPaidOnThePaymentPageAndCompleted() {
        AppHost.customer()
        AppHost.cartWith("100001" to 8)
        // Kept so that the test can return to the checkout after the options and payment screens.
        val screen = checkout("13,82€")
        rule.onNodeWithContentDescription("edit service info button").performClick()
        val options = rule.followNext<CheckoutOptionsActivity>()
        rule.waitFor { shows("With a new card") }
        rule.onNodeWithText("With a new card").performClick()
        // isOn(options) picks the Save on the options screen only.
        rule.onNode(hasText("Save") and isOn(options)).performClick()
        rule.waitFor { options.isFinishing }
        rule.returnTo(screen)
        rule.waitFor { shows("Payment method With a new card") }

        rule.onNodeWithText("Complete order", substring = true).performClick()
        val payment = rule.followNext<PaymentActivity>()
        // Waits until the payment screen's WebView has loaded a URL.
        rule.waitFor { payment.webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        // What the browser does: the payment page takes the payment and sends it on to the return address.
        val web = payment.webView()!!
        // Fetches that page without following redirects, so its Location header holds the return
        // address.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        // Reports the return address to the WebView client as a page start, as the browser would;
        // the payment screen is then expected to finish.
        shadowOf(web).webViewClient.onPageStarted(web, page.getHeaderField("Location"), null)
        rule.waitFor { payment.isFinishing }

        rule.returnTo(screen)
        // Back on the checkout, the next started activity is the completion screen.
        rule.followNext<OrderCompletionActivity>()
        rule.waitFor { shows("Thank you!") }
        assertEquals(0, DBCartPrefs.getCartInfo().first)
        // The server's order history records this order as paid by card.
        assertEquals("card", lastOrder().paymentType)
    }

    @Test
    fun invoiceDetailsAreCheckedAndGoWithTheOrder() {
        AppHost.customer()
        AppHost.cartWith("100001" to 8)
        val screen = checkout("13,82€")
        rule.onNodeWithText("I need an invoice").performClick()
        val invoice = rule.followNext<InvoiceActivity>()
        // Finds a text field by its label on the invoice screen only.
        fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label) and isOn(invoice))
        mapOf("Company name" to "Παππάς ΟΕ", "Profession" to "Έμπορος", "Tax ID" to "12345", "Tax office" to "Α' Αθηνών",
            "Address" to "Πανεπιστημίου 30", "Company phone" to "2101234567").forEach { (label, value) -> field(label).performTextInput(value) }
        // The five-digit 12345 brings up the nine-digit message; it is then replaced with
        // 123456789.
        rule.waitFor { shows("The tax ID must have 9 digits.") }
        field("Tax ID").performTextClearance()
        field("Tax ID").performTextInput("123456789")
        rule.onNode(hasText("Save") and isOn(invoice)).performClick()
        rule.waitFor { invoice.isFinishing }

        rule.returnTo(screen)
        // The checkout shows the saved invoice details, including the new tax ID.
        rule.waitFor { shows("Use my saved invoice details") && shows("123456789") }
        completeOrder()
        rule.waitFor { shows("Thank you!") }
        // The server's latest order carries the corrected tax ID.
        assertEquals("123456789", lastOrder().invoice?.taxId)
    }

    @Test
    fun aPickUpStoreIsChosenAmongAllStoresInTheOptions() {
        AppHost.customer()
        // Delivery options are set before the cart is filled, so the checkout opens with pick-up
        // already chosen.
        val delivery = launch<DeliveryOptionsActivity>()
        rule.waitFor { shows("Served") }
        // Choosing the pick-up option makes the screen list a store.
        rule.onNodeWithText("Παραλαβή από το κατάστημα").performClick()
        rule.waitFor { shows("Wave Κολωνάκι") }
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { delivery.isFinishing }
        AppHost.cartWith("100001" to 8)
        val screen = checkout("Complete order")
        rule.waitFor { shows("Wave Κολωνάκι, Σκουφά 20") }

        rule.onNodeWithContentDescription("edit service info button").performClick()
        val options = rule.followNext<CheckoutOptionsActivity>()
        rule.waitFor { shows("All stores") }
        // Location permission is granted before the tap that opens the store list.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        rule.onNodeWithText("All stores").performClick()
        // The intent is kept so that a result can be delivered against it.
        val asked = rule.nextStartedActivity()
        val stores = rule.follow<StoreSelectionActivity>(asked)
        rule.waitForNode(hasText("Wave Μαρούσι") and isOn(stores))
        rule.textOn(stores, "Wave Μαρούσι").performClick()
        rule.waitFor { stores.isFinishing }
        // The store screen's result is delivered to the options screen by hand, as RESULT_OK for
        // the kept intent.
        shadowOf(options).receiveResult(asked, Activity.RESULT_OK, null)
        rule.returnTo(options)
        rule.waitForNode(hasText("Wave Μαρούσι", substring = true) and isOn(options))
        rule.onNode(hasText("Save") and isOn(options)).performClick()
        rule.waitFor { options.isFinishing }

        rule.returnTo(screen)
        rule.waitFor { shows("Wave Μαρούσι, Λεωφόρος Κηφισίας 120") }
        // The chosen store's id is stored as the take-away shop in the checkout prefs.
        assertEquals("s2", ViewModelPrefs.checkoutPrefs?.selectedTakeAwayShop?.shopId)
    }
}
