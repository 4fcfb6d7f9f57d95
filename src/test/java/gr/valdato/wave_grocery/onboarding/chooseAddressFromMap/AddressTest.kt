/*
 * Runs a new account's first address from the map screen to the home menu without ever picking a
 * point on the map. After setup and sign-in, fresh map prefs are stored, Continue opens the
 * details form, and every field is typed by its label. Saving must start the menu, store exactly
 * one address on the user, and copy the form's postal code into the delivery preferences.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressDetails.AddressDetailsActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.signIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A new account's first address. The map, its reverse geocoding and the Places search need Google
 * Play services, which Robolectric does not have: the map never loads, so no point is picked on it.
 * The test goes on as a user would from there: Continue, then the address typed in the details form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class AddressTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun firstAddressIsSavedAndLeadsHome() {
        // Setup runs before signing in, and signing in before the prefs are set, so
        // UserPrefs.user, which is read at the end, belongs to an account the address can be saved
        // to.
        AppHost.loadSetup()
        AppHost.signIn()
        // Fresh prefs, so the map screen starts with no point or address from an earlier flow.
        ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = KmmChooseAddressFromMapViewModel.Prefs()
        launch<ChooseAddressFromMapActivity>()
        // With no point picked, Continue still leads on to the details form.
        rule.onNodeWithText("Continue").performClick()
        rule.followNext<AddressDetailsActivity>()
        rule.field("Street").performTextInput("Σκουφά")
        rule.field("Number").performTextInput("20")
        rule.field("City").performTextInput("Αθήνα")
        rule.field("Postal code").performTextInput("10673")
        // The lower fields can lie below the visible part of the phone screen, so each one is
        // scrolled into view before typing.
        rule.field("Name on doorbell").performScrollTo().performTextInput("Παππά")
        rule.field("Floor").performScrollTo().performTextInput("2")
        rule.field("Contact phone").performScrollTo().performTextInput("6912345678")
        rule.onNodeWithText("Add address").performScrollTo().performClick()
        assertEquals(MenuActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // single() throws unless the list holds exactly one address, so an extra saved address
        // also fails the test.
        assertEquals("Σκουφά", UserPrefs.user?.userAddressList?.single()?.street)
        // The postal code typed in the form becomes the delivery postal code used for shopping.
        assertEquals("10673", UserPrefs.deliveryPreferences?.postalCode)
    }
}
