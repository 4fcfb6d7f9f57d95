package gr.valdato.wave_grocery.menu

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.test.StandardTestDispatcher
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The menu and its tabs, for a guest who gave a postal code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class MenuTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    // Effects dispatched as on a device: the categories rows launch a scroll while their items are built, which an
    // unconfined dispatcher would run at once, inside Compose's own calculation ("A derived state calculation cannot read itself").
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createEmptyComposeRule(StandardTestDispatcher())

    @Before fun guest() {
        AppHost.shop("10431")
        launch<MenuActivity>()
    }

    @Test
    fun homeShowsTheDeliveryPlaceAndTheCmsSections() {
        rule.seeShown("10431")
        rule.seeShown("Φρούτα & Λαχανικά")
        rule.scrollTo("Δημοφιλή")
        rule.seeShown("Γάλα φρέσκο πλήρες")
    }

    @Test
    fun tabsShowOffersAndCategories() {
        rule.tap("Προσφορές")
        rule.seeShown("Σπαγγέτι και ελαιόλαδο")
        rule.tap("Κατηγορίες")
        rule.seeShown("Γαλακτοκομικά & Αυγά")
        rule.seeShown("Αρτοποιία")
    }

    @Test
    fun aCategoryOpensItsProducts() {
        rule.tap("Κατηγορίες")
        rule.tap("Γαλακτοκομικά & Αυγά")
        rule.seeShown("Γάλα φρέσκο πλήρες")
    }

    @Test
    fun aGuestIsAskedToLogInForTheProfile() {
        rule.tapIcon("user's avatar")
        rule.see("Log in to see your profile")
        rule.tap("Log in")
        rule.followNext<GuestLoginOrRegisterActivity>()
    }
}
