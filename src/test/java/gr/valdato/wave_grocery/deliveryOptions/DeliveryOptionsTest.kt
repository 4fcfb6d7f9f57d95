/*
 * Robolectric tests of DeliveryOptionsActivity on a wide screen, for a customer set up by
 * AppHost.customer. Each test opens the screen and waits until it shows Served. It then chooses a
 * service and an address or store by tapping their text. Finally it checks what Save wrote to
 * UserPrefs.deliveryPreferences, how the chosen card was scrolled, or which activity was started.
 */
package gr.valdato.wave_grocery.deliveryOptions

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.DeliveryServiceType
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsRepo
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.idleUntil
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.order.customer
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.abs

/** Delivery options of a customer with an address in 10431: service, address or store, save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h1200dp")
class DeliveryOptionsTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Substring matching is case-sensitive by default, so Served is not found inside Not served,
     * and the two labels can be waited for separately.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()


    private fun open(): DeliveryOptionsActivity =
        launch<DeliveryOptionsActivity>().also { rule.waitFor { shows("Served") } }

    @Test
    fun expressToAServedAddressIsSavedAndAnUnservedOneCantBeChosen() {
        AppHost.customer()
        var added = false
        // Adds a second address through the repository before the screen opens; once the screen is
        // open, the test expects it to be shown as Not served.
        KmmAddressDetailsRepo().addUserAddress(UserAddressModel(street = "Τσιμισκή", streetNo = "1", postalCode = "54624", type = "work"),
            { added = true }, { error("no address") })
        // idleUntil keeps the host running until the success callback sets added, so the address
        // already exists when the screen loads.
        AppHost.idleUntil { added }
        val screen = open()
        rule.waitFor { shows("Not served") }

        // Tapping the unserved address does not change the choice: the address saved at the end
        // carries a different street from the one tapped here.
        rule.onNodeWithText("Τσιμισκή 1", substring = true).performClick()
        rule.onNodeWithText("Express παράδοση σε 1 ώρα").performClick()
        rule.waitFor { shows("Served") }
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { screen.isFinishing }
        val saved = UserPrefs.deliveryPreferences!!
        assertEquals(DeliveryServiceType.EXPRESS, saved.selectedDeliveryService)
        assertEquals("Πανεπιστημίου", saved.selectedDeliveryAddress?.street)
        // The served address leads to shop s1 being saved together with it.
        assertEquals("s1", saved.selectedShop?.shopId)
    }

    @Test
    fun takeAwayFromAChosenStoreIsSaved() {
        AppHost.customer()
        val screen = open()
        rule.onNodeWithText("Παραλαβή από το κατάστημα").performClick()
        // Both stores must be listed before one is tapped; the second is matched as a substring of
        // its name.
        rule.waitFor { shows("Wave Κολωνάκι") && shows("Πειραι") }
        rule.onNodeWithText("Πειραι", substring = true).performClick()
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { screen.isFinishing }
        assertEquals(DeliveryServiceType.TAKE_AWAY, UserPrefs.deliveryPreferences?.selectedDeliveryService)
        // Take-away saves the store in selectedTakeAwayStore, a field separate from the
        // selectedShop checked in the first test.
        assertEquals("s3", UserPrefs.deliveryPreferences?.selectedTakeAwayStore?.shopId)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aChosenServiceScrollsNearTheMiddleOfTheRow() {
        AppHost.customer()
        open()
        rule.onNodeWithText("Express παράδοση σε 1 ώρα").performClick()
        // The row puts the chosen card's centre its 16 dp padding and one 8 dp gap right of the screen's middle.
        val dp = AppHost.app.resources.displayMetrics.density
        // Bounds are in pixels, so dividing by density gives dp: on the 360 dp wide screen the
        // middle is 180, plus 16 and 8 gives 204, and any gap under 1 dp passes.
        rule.waitFor { abs(rule.onNodeWithText("Express παράδοση σε 1 ώρα").fetchSemanticsNode().boundsInRoot.center.x / dp - (180 + 24)) < 1 }
    }

    @Test
    fun addingAnAddressOpensTheMap() {
        AppHost.customer()
        open()
        rule.onNodeWithText("Add address").performClick()
        // Only the started intent's class name is checked; the map screen itself is not launched
        // here.
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
    }
}
