/*
 * Tests the profile a new e-mail account must complete: connecting a loyalty card, and picking a
 * phone country code. setUp registers a new address, verifies its code against the server, and
 * stores the resulting completeProfileRequestId in the profile prefs before launching the screen
 * with both names filled in. Each test then opens a child screen, acts on it, goes back with
 * returnTo, and checks what the profile screen shows and what was saved. The profile field holds
 * the launched screen, so that returnTo and the scoped node lookups can target it.
 */
package gr.valdato.wave_grocery.onboarding.completeProfile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.textOn
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.waitForNode
import gr.valdato.wave_grocery.returnTo
import androidx.compose.ui.test.hasText
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.PASSWORD
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.connectLoyaltyCard.ConnectLoyaltyCardActivity
import gr.valdato.wave_grocery.onboarding.countryCodePicker.CountryCodePickerActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile a new e-mail account completes: names, a loyalty card to connect, a phone's country code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CompleteProfileTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /** An e-mail sign-up whose code was verified: the server wants the profile next. */
    private lateinit var profile: CompleteProfileActivity

    /**
     * The auth calls run inside runBlocking, so the account exists and has been verified before
     * the screen is launched.
     */
    @Before fun setUp() = runBlocking {
        AppHost.loadSetup()
        // nanoTime makes the address new on every run, so the register call never meets an account
        // that already exists.
        val email = "new-${System.nanoTime()}@example.com"
        val auth = KmmApiServicesImpl().authApiServices()
        // register's OTP request id and the code the server sent to that address are passed
        // together to verifyOtp, whose result carries the request id the profile step needs.
        val verified = auth.verifyOtp(auth.register(email, PASSWORD).otpInfo?.requestId, AppHost.codeSentTo(email))
        // ongoingFlow = true marks the profile as part of a sign-up in progress.
        ViewModelPrefs.Onboarding.completeProfilePrefs = KmmCompleteProfileViewModel.Prefs(verified.completeProfileRequestId, ongoingFlow = true)
        profile = launch()
        // The names are filled once here, so both tests start from a profile that has its required
        // names.
        rule.field("First name").performTextInput("Ελένη")
        rule.field("Last name").performTextInput("Γεωργίου")
    }

    @Test
    fun connectedLoyaltyCardIsSavedWithTheProfile() {
        // Takes the last 13 digits of nanoTime and left-pads with '2' if it is shorter; for
        // example, 98765432109 (11 digits) becomes "2298765432109". A new number on each run keeps
        // the card from already being linked.
        val card = System.nanoTime().toString().takeLast(13).padStart(13, '2')
        rule.onNodeWithText("I have a loyalty card").performClick()
        val connect = rule.followNext<ConnectLoyaltyCardActivity>()
        // fieldOn scopes the search to the connect screen, so the card goes into its field and not
        // into one of the profile's fields.
        rule.fieldOn(connect).performTextInput(card)
        rule.onNodeWithText("Connect card").performClick()
        rule.waitFor { connect.isFinishing }
        rule.returnTo(profile)
        // Waits until the profile screen itself shows the connected card.
        rule.waitForNode(hasText(card) and isOn(profile))
        // textOn picks the profile's own Continue, so a node with the same label elsewhere is not
        // matched.
        rule.textOn(profile, "Continue").performClick()
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The user must hold exactly this one card after the profile is saved.
        assertEquals(listOf(card), UserPrefs.user?.loyaltyCards?.map { it.cardId })
    }

    @Test
    fun countryCodePickedIsTheOneShown() {
        // The profile shows +30 until another code is picked, and tapping it opens the picker.
        rule.onNodeWithText("+30").performClick()
        val picker = rule.followNext<CountryCodePickerActivity>()
        // Typing 357 filters the picker's list so that the +357 entry can be tapped.
        rule.fieldOn(picker).performTextInput("357")
        rule.textOn(picker, "+357").performClick()
        rule.waitFor { picker.isFinishing }
        rule.returnTo(profile)
        // The pick is checked in the shared prefs first, then on the profile screen.
        assertEquals("+357", ViewModelPrefs.Onboarding.completeProfilePrefs?.countryCode)
        rule.waitForNode(hasText("+357") and isOn(profile))
    }
}
