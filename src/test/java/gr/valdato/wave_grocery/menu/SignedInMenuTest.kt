/*
 * Tests the menu's screens for a signed-in user with shop 10431: product quantities and the cart,
 * profile details and a password change, contact actions, adding and deleting addresses, lists,
 * order history and order completion. Before each test, signIn returns the email it used. Some
 * tests sign in again or call AppHost.customer to get a particular user. Checks go past the UI to
 * DBCartPrefs, DBListsPrefs and UserPrefs for local state, and to direct API calls under
 * runBlocking for server state.
 */
package gr.valdato.wave_grocery.menu

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.test.StandardTestDispatcher
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.awaitMain
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.CreateOrderResponse
import gr.valdato.kmmsharedmodule.api.models.ProductOrderModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutRepo
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PASSWORD
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.textOn
import gr.valdato.wave_grocery.onboarding.countryCodePicker.CountryCodePickerActivity
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.order.customer
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.history.historyDetails.HistoryDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.addresses.ProfileAddressesListActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.contactUs.ContactUsActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.order.completion.OrderCompletionActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressDetails.AddressDetailsActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.changePassword.ChangePasswordActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserDetailsActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.returnTo
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.signIn
import gr.valdato.wave_grocery.waitFor
import gr.valdato.wave_grocery.waitForNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The menu's screens for a signed-in user with a shop. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class SignedInMenuTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    // Effects dispatched as on a device: the categories rows launch a scroll while their items are built, which an
    // unconfined dispatcher would run at once, inside Compose's own calculation ("A derived state calculation cannot read itself").
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Set before each test and replaced by the profile test's own sign-in; reading it earlier
     * throws.
     */
    private lateinit var email: String

    @Before fun signedIn() {
        email = AppHost.signIn()
        AppHost.shop("10431")
    }

    @Test
    fun aProductsDetailsPutAWeighedProductInTheCartUpToItsLimit() {
        launch<MenuActivity>()
        rule.tap("Κατηγορίες")
        rule.tap("Φρούτα & Λαχανικά")
        rule.tap("Μπανάνες")
        val details = rule.followNext<ProductDetailsActivity>()
        rule.waitForNode(hasText("Μπανάνες", substring = true) and isOn(details))
        // Bananas are weighed in steps of 0.5 kg, at most 3 kg: from one step, five more reach it and a sixth is refused.
        // Each step waits for the quantity between "−" and "+" to change, as a user sees it before the next tap.
        val quantity = rule.onNode(hasAnySibling(hasContentDescription("remove")) and hasText("", substring = true) and isOn(details))
        // The Text property holds a list of strings, which are joined into one for comparison.
        fun shown() = quantity.fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()
        // The list starts with the first shown value, and each tap adds the next value once it
        // differs from the last. Five taps therefore give six entries, from 500g up to 3kg with a
        // comma decimal.
        val steps = mutableListOf(shown())
        repeat(5) {
            rule.onNode(hasContentDescription("add") and isOn(details)).performClick()
            rule.waitFor { shown() != steps.last() }
            steps += shown()
        }
        assertEquals(listOf("500g", "1kg", "1,5kg", "2kg", "2,5kg", "3kg"), steps)
        // This tap goes past 3kg and must be refused with the message below rather than by a
        // change of quantity.
        rule.onNode(hasContentDescription("add") and isOn(details)).performClick()
        rule.see("You have reached the maximum quantity for this product.")
        // The bottom bar fits the window: "−", the quantity and the cart button; "−" takes one step off.
        val minus = rule.onNode(hasContentDescription("remove") and isOn(details))
        val cart = rule.onNode(hasText("Add to cart") and hasClickAction() and isOn(details))
        for (node in listOf(minus, quantity, cart)) node.fetchSemanticsNode().let {
            // Each node must lie fully within the window's width, left edge at least 0 and right
            // edge at most the decor view width; the message prints the position and size.
            assertTrue("${it.positionInWindow} ${it.size}", it.positionInWindow.x >= 0 && it.positionInWindow.x + it.size.width <= details.window.decorView.width)
        }
        minus.performClick()
        // One step off 3kg gives 2,5kg.
        rule.waitFor { shown() == "2,5kg" }
        cart.press()
        // The cart holds half-kilo steps under sku 200001, so 2,5kg is stored as quantity 5.
        rule.waitFor { DBCartPrefs.getCartProductBySku("200001")?.quantity == 5 }
    }

    @Test
    fun theProfileShowsTheUserAndChangesThePassword() {
        // A user with a loyalty card: the card's back shows its number and check digit (1·1 + 2·3 + 3·3 = 16, so 6).
        email = AppHost.signIn(card = "1230000000000")
        val profile = rule.openProfile()
        rule.see("Μαρία Παππά")
        rule.tapIcon("loyalty card front side")
        rule.see("12300000000006")
        rule.tap("Τα στοιχεία μου")
        rule.followNext<UserDetailsActivity>()
        rule.see(email)

        rule.returnTo(profile)
        rule.tap("Αλλαγή κωδικού")
        val change = rule.followNext<ChangePasswordActivity>()
        rule.field("Current password").performTextInput(PASSWORD)
        rule.field("New password").performTextInput("newsecret456")
        rule.tap("Change password")
        rule.waitFor { change.isFinishing }
        // The login goes straight to the API with the new password; success shows that the change
        // reached the server.
        val login = runBlocking { KmmApiServicesImpl().authApiServices().login(email, "newsecret456") }
        // A result that is not an AuthResponse fails on the cast.
        assertEquals(AuthStatus.SUCCESS, (login.transform() as AuthResponse).status)
    }

    @Test
    fun contactUsCallsAndMailsCustomerService() {
        rule.openProfile()
        rule.tap("Επικοινωνία")
        rule.followNext<ContactUsActivity>()
        // The call and mail buttons are the icons beside the number and the address.
        rule.see("+302100000100", "help@wave-grocery.example")
        // The click goes through the semantics action, because buttonBeside finds the button by
        // its row and not by any label.
        buttonBeside("+302100000100").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("tel:+302100000100", rule.nextStartedActivity().data.toString())
        buttonBeside("help@wave-grocery.example").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("mailto:help@wave-grocery.example", rule.nextStartedActivity().data.toString())
    }

    @Test
    fun anAddressAddedFromTheProfileIsKept() {
        rule.openProfile()
        rule.tap("Διευθύνσεις παράδοσης")
        rule.followNext<ProfileAddressesListActivity>()
        rule.tap("Add address")
        // The map needs Play services, which are not here: no point is picked, the address is typed.
        rule.followNext<ChooseAddressFromMapActivity>()
        // Continue is pressed with no point picked.
        rule.tap("Continue")
        val details = rule.followNext<AddressDetailsActivity>()
        rule.field("Street").performTextInput("Σκουφά")
        rule.field("Number").performTextInput("20")
        rule.field("City").performTextInput("Αθήνα")
        rule.field("Postal code").performTextInput("10673")
        // The lower fields are scrolled to before typing so they are on screen to take input.
        rule.field("Name on doorbell").performScrollTo().performTextInput("Παππά")
        rule.field("Floor").performScrollTo().performTextInput("2")
        // A Cypriot contact phone: its code is picked, then a number valid for it is typed.
        rule.onNode(hasText("+30") and isOn(details)).performScrollTo().performClick()
        val picker = rule.followNext<CountryCodePickerActivity>()
        // The picker's search field narrows the list to codes matching "357".
        rule.fieldOn(picker).performTextInput("357")
        rule.textOn(picker, "+357").performClick()
        rule.waitFor { picker.isFinishing }
        rule.returnTo(details)
        rule.waitForNode(hasText("+357") and isOn(details))
        rule.field("Contact phone").performScrollTo().performTextInput("99123456")
        rule.onNode(hasText("Add address") and isOn(details)).performScrollTo().performClick()
        rule.waitFor { details.isFinishing }
        val saved = UserPrefs.user?.userAddressList?.single()
        // The contact phone is stored as the picked code followed by the typed number: +357 and
        // 99123456. Comparing both as a pair reports them together on failure.
        assertEquals("Σκουφά" to "+35799123456", saved?.street to saved?.contactPhone)
    }

    @Test
    fun anAddressDeletedFromTheProfileLeavesTheUsersAddresses() {
        // The customer's address, Πανεπιστημίου 30, is the one deleted.
        AppHost.customer()
        rule.openProfile()
        rule.tap("Διευθύνσεις παράδοσης")
        val list = rule.followNext<ProfileAddressesListActivity>()
        val address = hasText("Πανεπιστημίου 30", substring = true) and isOn(list)
        rule.waitForNode(address)
        rule.onNode(address).performClick()
        val details = rule.followNext<AddressDetailsActivity>()
        rule.onNode(hasText("Delete address") and isOn(details)).performScrollTo().performClick()
        rule.waitFor { details.isFinishing }
        // Both the local user and the server's copy must have no addresses left.
        assertTrue(UserPrefs.user!!.userAddressList.isNullOrEmpty())
        val onServer = runBlocking { KmmApiServicesImpl().userApiServices().getUser() }
        assertEquals(emptyList<Any>(), onServer.payload.users?.address)
    }

    @Test
    fun aNewListShowsAmongTheListsAndTakesAProduct() {
        val menu = launch<MenuActivity>()
        rule.tap("Λίστες")
        rule.tap("New list")
        val create = rule.followNext<CreateOrRenameListActivity>()
        // A name is checked against the user's lists: typed before they have loaded, it is refused.
        rule.waitFor { DBListsPrefs.lists != null }
        rule.fieldOn(create).performTextInput("Ψώνια Σαββάτου")
        // Create list is enabled once the view model has accepted the name.
        rule.waitForNode(hasText("Create list") and isEnabled() and isOn(create))
        rule.tap("Create list")
        rule.waitFor { create.isFinishing }
        rule.returnTo(menu)
        rule.seeShown("Ψώνια Σαββάτου")

        rule.tap("Κατηγορίες")
        rule.tap("Γαλακτοκομικά & Αυγά")
        rule.tap("Γάλα φρέσκο πλήρες")
        val details = rule.followNext<ProductDetailsActivity>()
        // The toolbar's list button is the screen's topmost button with neither text nor description.
        val unlabelled = SemanticsMatcher("unlabelled") { SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config }
        val buttons = rule.onAllNodes(hasClickAction() and unlabelled and isOn(details))
        rule.waitFor { buttons.fetchSemanticsNodes().isNotEmpty() }
        // The index of the node with the smallest top in root bounds is the topmost button.
        buttons[buttons.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index].press()
        rule.waitForNode(hasText("Ψώνια Σαββάτου") and isOn(details))
        rule.onNode(hasClickAction() and hasText("Ψώνια Σαββάτου") and isOn(details)).press()
        rule.onNode(hasClickAction() and hasText("Save") and isOn(details)).press()
        // The product is stored in the list by its sku 100001.
        rule.waitFor { DBListsPrefs.lists?.any { it.name == "Ψώνια Σαββάτου" && "100001" in it.skus } == true }
    }

    @Test
    fun theHistoryShowsAPlacedOrderAndItsProductsAndPutsThemBackInTheCart() {
        // Four bottles of milk and 3 kg of bananas (six steps of 0.5 kg at 1,69€ a kilo).
        val order = milkOrder().apply {
            // Bananas are priced per kilo (169) and counted in half-kilo steps (6).
            products?.add(ProductOrderModel().apply { id = "p200001"; price = 169; quantity = 6 })
            // The total is 896 for the milk order plus 169 × 3 = 507 for the bananas, giving 1403.
            totalPrice = 1403
        }
        val placed = awaitMain { report -> KmmCheckoutRepo().createOrder(order, report, report) }
        check(placed is CreateOrderResponse) { "no order: $placed" }
        launch<MenuActivity>()
        rule.tap("Παραγγελίες")
        // The order's row shows its delivery address, Σκουφά 1 from milkOrder.
        rule.tap("Σκουφά 1")
        val details = rule.followNext<HistoryDetailsActivity>()
        rule.waitForNode(hasText("Γάλα φρέσκο πλήρες", substring = true) and isOn(details))
        rule.waitForNode(hasText("3kg") and isOn(details))
        // 5,07€ is the bananas' line: 3 kg at 1,69€.
        rule.waitForNode(hasText("5,07€") and isOn(details))
        rule.onNode(hasText("Add all to cart") and hasClickAction() and isOn(details)).press()
        // The cart gets back each product's ordered quantity: six half-kilo steps of bananas and
        // four bottles of milk.
        rule.waitFor { DBCartPrefs.getCartProductBySku("200001")?.quantity == 6 && DBCartPrefs.getCartProductBySku("100001")?.quantity == 4 }
    }

    @Test
    fun aCompletedOrderTakesTheMenuBackHome() {
        val menu = launch<MenuActivity>()
        rule.tap("Κατηγορίες")
        // The menu is moved off home first, so that a return to home afterwards is an actual
        // change.
        rule.waitForNode(hasText("Κατηγορίες") and isSelected())
        // The prefs are set before launch, giving the completion screen a successful order.
        ViewModelPrefs.orderCompletionPrefs = KmmOrderCompletionViewModel.Prefs(success = true)
        val done = launch<OrderCompletionActivity>()
        rule.tap("Back to home")
        rule.waitFor { done.isFinishing }
        rule.returnTo(menu)
        rule.waitForNode(hasText("Αρχική") and isSelected())
        // The in-app rating is asked 3 s later, through Play's review manager (no store here: run, not checked).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    /** The button on the row that shows [text]. */
    private fun buttonBeside(text: String): SemanticsNodeInteraction {
        // The vertical centre of the text is where its row is taken to be.
        val y = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.center.y
        val buttons = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(text)))
        // The first sibling button whose vertical bounds contain that centre is returned; first()
        // throws if none does.
        return buttons[(0 until buttons.fetchSemanticsNodes().size).first { buttons[it].fetchSemanticsNode().boundsInRoot.run { y in top..bottom } }]
    }
}
