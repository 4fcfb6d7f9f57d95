/*
 * Drives the cart screen under Robolectric after products have been placed in the cart storage
 * with cartWith. shows reports whether any node contains a text, so the waits poll until names or
 * prices appear. A guest changes a quantity and is asked to log in when continuing. A signed-in
 * customer adds a promoted product and moves on to checkout, whose prefs carry both lines.
 */
package gr.valdato.wave_grocery.order.cart

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.order.cartWith
import gr.valdato.wave_grocery.order.checkout.CheckoutActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.signIn
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cart: its lines and quantities, the promoted products, and going on to checkout. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Matches substrings and fetches the nodes instead of asserting, so waitFor can poll it
     * without an exception.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun openCart() {
        launch<CartActivity>()
        // The cart counts as loaded once the name of a product it holds is shown.
        rule.waitFor { shows("Γάλα φρέσκο πλήρες") }
    }

    @Test
    fun aGuestChangesAQuantityAndMustLogInToContinue() {
        AppHost.shop("10431")
        AppHost.cartWith("100001" to 2, "100101" to 1)
        openCart()
        rule.onNodeWithText("7,17€", substring = true).assertExists()

        // Index 0 is the first line's Change; the stored quantity check below shows it belongs to
        // 100001.
        rule.onAllNodesWithText("Change")[0].performClick()
        rule.onNodeWithContentDescription("add").performClick()
        // One add takes the quantity from 2 to 3.
        rule.waitFor { shows("3pc") }
        rule.onNodeWithText("Update cart", substring = true).performClick()
        rule.waitFor { shows("8,66€") }
        // The stored cart holds the new quantity, not only the screen.
        assertEquals(3, DBCartPrefs.getCartProductBySku("100001")?.quantity)

        rule.onNodeWithText("Continue", substring = true).performClick()
        // A guest is stopped at Continue by a login prompt.
        rule.waitFor { shows("Log in to complete your order") }
    }

    @Test
    fun aCustomerAddsAPromotedProductAndGoesOnToCheckout() {
        AppHost.signIn()
        AppHost.shop("10431")
        AppHost.cartWith("100001" to 1)
        openCart()

        rule.waitFor { shows("Μήπως ξεχάσατε;") }
        rule.onNodeWithText("Μήπως ξεχάσατε;").performClick()
        rule.waitFor { shows("Χωριάτικο ψωμί") }
        rule.onAllNodesWithText("Add to cart")[0].performClick()
        // getCartInfo().first reaches 2 once the promoted product joins the line already there.
        rule.waitFor { DBCartPrefs.getCartInfo().first == 2 }
        rule.onNodeWithContentDescription("close").performClick()
        rule.waitFor { shows("2 products") }

        rule.onNodeWithText("Continue", substring = true).performClick()
        assertEquals(CheckoutActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The checkout receives both products.
        assertEquals(2, ViewModelPrefs.checkoutPrefs?.extractedProducts?.size)
    }
}
