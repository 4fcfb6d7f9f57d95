/*
 * Robolectric tests of the main menu for a user who is signed in through AppHost and has the shop
 * for one postal code, set up before every test. Most tests seed data through the shared
 * repositories or launch MenuActivity, then tap through the Compose UI. They follow each started
 * activity with followNext and come back with returnTo, and finally check the views, dialogs,
 * UserPrefs or DBListsPrefs. A few tests drive one piece directly: HomeScreen under a state the
 * test replaces, or the lists sheet's view model while the stored lists change beneath it. The
 * Compose rule runs on a standard test dispatcher, so effects wait to be dispatched instead of
 * running at once.
 */
package gr.valdato.wave_grocery.menu

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig.BannerItem.LandingPage
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISectionsData
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeState
import gr.valdato.wave_grocery.menu.tabs.home.HomeScreen
import gr.valdato.wave_grocery.onboarding.noServiceAvailable.NoServiceAvailableActivity
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel.Prefs.StartingPoint.MENU
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.test.StandardTestDispatcher
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import gr.valdato.kmmsharedmodule.api.awaitMain
import gr.valdato.kmmsharedmodule.api.domainResponses.CreateOrderResponse
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsRepository
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutRepo
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.dialog
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.follow
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree.CategoriesTreeActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters.ProductsFiltersActivity
import gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards.PaymentCardsActivity
import gr.valdato.wave_grocery.menu.tabs.home.sections.bannerPage.BannerPageActivity
import gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList.CreateOrRenameListActivity
import gr.valdato.wave_grocery.menu.tabs.lists.listDetails.ListDetailsActivity
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.whatsNew.WhatsNewActivity
import gr.valdato.wave_grocery.returnTo
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.signIn
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.waitFor
import gr.valdato.wave_grocery.waitForNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** More of the menu's jobs for a signed-in user with a shop: cards, log-out, lists, banners, categories. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class MoreMenuTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    // Effects dispatched as on a device: the categories rows launch a scroll while their items are built, which an
    // unconfined dispatcher would run at once, inside Compose's own calculation ("A derived state calculation cannot read itself").
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Runs before every test, so each one starts signed in and with the shop for 10431 chosen.
     */
    @Before fun signedIn() {
        AppHost.signIn()
        AppHost.shop("10431")
    }

    @Test
    fun aCardKeptByAPaymentShowsInThePaymentCardsAndIsDeleted() {
        // awaitMain hands both callbacks the same report, so placed holds either the order
        // response or the failure, and the check stops the test with the failure in its message.
        val placed = awaitMain { report -> KmmCheckoutRepo().createOrder(milkOrder("card"), report, report) }
        check(placed is CreateOrderResponse) { "no order: $placed" }
        // The payment page takes the payment and keeps the card, as the bank's page would.
        (URL(placed.order?.paymentUrl).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.responseCode
        rule.openProfile()
        rule.tap("Κάρτες πληρωμής")
        val cards = rule.followNext<PaymentCardsActivity>()
        // The cards load after the screen opens, so the test waits for a number containing 1111
        // before it reads the scheme.
        rule.waitFor { cards.findViewById<TextView>(R.id.cardNumber)?.text?.contains("1111") == true }
        assertEquals("VISA", cards.findViewById<TextView>(R.id.cardScheme)!!.text.toString())
        cards.findViewById<View>(R.id.deleteCard)!!.performClick()
        val ask = rule.dialog()
        // Confirming the dialog deletes the card; the empty state and a saved-card count of 0 (a
        // null list also counts as 0) show that it is gone.
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        rule.waitFor { cards.findViewById<View>(R.id.emptyState)?.visibility == View.VISIBLE }
        assertEquals(0, UserPrefs.user?.savedPaymentCards?.size ?: 0)
    }

    @Test
    fun loggingOutFromTheProfileClearsTheUserAndStartsOnboarding() {
        rule.openProfile()
        rule.see("Μαρία Παππά")
        // The Google Pay wallet is not available here: its button goes.
        rule.waitFor { rule.onAllNodes(hasContentDescription("add card to google wallet")).fetchSemanticsNodes().isEmpty() }
        rule.tap("Αποσύνδεση")
        val restart = rule.nextStartedActivity()
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The login flag and the stored user are both already cleared by the time the restart
        // intent is seen.
        assertFalse(UserPrefs.isLoggedInUser())
        assertEquals(null, UserPrefs.user)
        // The app starts again from the splash, which takes the signed-out user to onboarding's first step.
        rule.follow<SplashActivity>(restart)
        assertEquals(WhatsNewActivity::class.java.name, rule.nextStartedActivity().component?.className)
    }

    @Test
    fun aListShowsItsProductsIsRenamedAndDeleted() {
        // The list is created through the repository with one SKU before the menu opens; the
        // success callback is adapted so that it reports Unit.
        awaitMain { report -> KmmListsRepository().createList("Πρωινό σπιτιού", arrayListOf("100001"), { report(Unit) }, report) }
        val menu = launch<MenuActivity>()
        rule.tap("Λίστες")
        rule.tap("Πρωινό σπιτιού")
        val details = rule.followNext<ListDetailsActivity>()
        // isOn narrows the match to the given screen's nodes, so the same text on another screen
        // cannot end the wait.
        rule.waitForNode(hasText("Γάλα φρέσκο πλήρες", substring = true) and isOn(details))

        rule.returnTo(menu)
        rule.tapIcon("edit list")
        val rename = rule.followNext<CreateOrRenameListActivity>()
        // The old name is cleared first, so the typed text becomes the whole new name.
        rule.fieldOn(rename).performTextClearance()
        rule.fieldOn(rename).performTextInput("Πρωινό Κυριακής")
        // The button is enabled once the view model has the new name.
        rule.waitForNode(hasText("Save") and isEnabled() and isOn(rename))
        // Requiring a click action picks the Save button rather than any other node showing Save
        // on the rename screen.
        rule.onNode(hasClickAction() and hasText("Save") and isOn(rename)).press()
        rule.waitFor { rename.isFinishing }
        rule.returnTo(menu)
        rule.seeShown("Πρωινό Κυριακής")

        rule.tapIcon("delete list")
        rule.see("Are you sure you want to delete this list?")
        rule.tap("Delete")
        // The deletion is checked in the stored lists; a null store gives null rather than true,
        // so the wait goes on.
        rule.waitFor { DBListsPrefs.lists?.none { it.name == "Πρωινό Κυριακής" } == true }
    }

    @Test
    fun aHomeBannerOpensItsPage() {
        launch<MenuActivity>()
        rule.seeShown("Φρούτα & Λαχανικά")
        // The carousel's banners are pictures without a description.
        val banners = rule.onAllNodes(hasClickAction() and hasContentDescription(""))
        rule.waitFor { banners.fetchSemanticsNodes().isNotEmpty() }
        // The first banner found is pressed, and its page is then expected to show a title and one
        // of its products.
        banners.onFirst().press()
        val page = rule.followNext<BannerPageActivity>()
        rule.waitForNode(hasText("Πρωινό") and isOn(page))
        rule.waitForNode(hasText("Ψωμί του τοστ σταρένιο", substring = true) and isOn(page))
    }

    @Test
    fun aBannerPageWithNoProductsStopsLoadingAndListsNone() {
        // A landing page with an empty product list is put in the prefs before launch as the
        // screen's input.
        ViewModelPrefs.bannerPagePrefs = KmmBannerPageViewModel.Prefs(LandingPage(title = "Πρωινό", products = arrayListOf()))
        val page = launch<BannerPageActivity>()
        rule.waitFor { page.viewModel?.state?.value?.productsLoading == false }
        // With nothing loaded, productsByCategory is an empty list rather than null.
        assertEquals(emptyList<Any>(), page.viewModel!!.state.value!!.productsByCategory)
    }

    @Test
    fun theHomesMiniBannersFollowTheirSectionsItems() {
        // Builds a mini-banners section with the given number of banners, each using the same
        // image served by the host.
        fun section(banners: Int) = HomeUISection.MiniBannersUISection(2, "Για εσάς",
            ArrayList(List(banners) { HomeUISectionsData.BannerUIItem("${AppHost.url}/cms/images/banner-offers.png") }))
        // state is Compose state, so assigning it later recomposes HomeScreen with the new
        // sections.
        var state by mutableStateOf(KmmHomeState(homeSections = arrayListOf(section(1))))
        // The activity only hosts the composable here; HomeScreen is drawn from this test's state
        // alone.
        launch<NoServiceAvailableActivity>().setContent { HomeScreen(state, null) }
        rule.seeShown("Για εσάς")
        // The section's banners come after a first one (a placeholder, or the homepage kept from an earlier start).
        state = KmmHomeState(homeSections = arrayListOf(section(3)))
        // Clickable nodes with neither a content description nor text are taken to be the banners,
        // which tells them apart from the section's other clickable nodes.
        val banner = SemanticsMatcher("a banner") {
            SemanticsActions.OnClick in it.config && SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
        }
        // Three to a row: (328 dp less two 8 dp gaps) / 3 each.
        val third = 104 * AppHost.app.resources.displayMetrics.density
        // Widths are in pixels, so 104 dp is multiplied by the density, and all three widths must
        // equal exactly that value.
        rule.waitFor { rule.onAllNodes(banner).fetchSemanticsNodes().map { it.boundsInRoot.width } == listOf(third, third, third) }
    }

    @Test
    fun theListsSheetShowsTheListsItSavesWhenTheyChangeElsewhere() {
        // A list model built from an id and its SKUs, with the name set afterwards.
        fun list(id: String, name: String, vararg skus: String) = UserListModel(id, arrayListOf(*skus)).apply { this.name = name }
        DBListsPrefs.updateLists(arrayListOf(list("l1", "Πρωινό", "100001"), list("l2", "Δείπνο")))
        // The sheet is for product 100001 opened from the menu; init runs before any action on it.
        val sheet = KmmListsBottomSheetViewModel(KmmListsBottomSheetViewModel.Prefs("100001", MENU)).apply { init() }
        // Checks the second list, which does not yet hold the product.
        sheet.onListCheck("l2")
        // Another screen renames the first list: the sheet builds its lists again, without the check it had.
        DBListsPrefs.updateLists(arrayListOf(list("l1", "Πρωινό Κυριακής", "100001"), list("l2", "Δείπνο")))
        rule.waitFor { sheet.state.value?.bottomsheetUserLists?.any { it.name == "Πρωινό Κυριακής" } == true }
        // After the rebuild, l1 is checked because it holds 100001 and l2 is not, which shows the
        // earlier check on l2 was dropped.
        assertEquals(listOf(true, false), sheet.state.value!!.bottomsheetUserLists!!.map { it.isChecked })
    }

    @Test
    fun theCategoriesTreeOpensASubcategoryWhichAFilterNarrows() {
        val menu = launch<MenuActivity>()
        rule.tap("Κατηγορίες")
        rule.tap("Γαλακτοκομικά & Αυγά")
        rule.seeShown("Γάλα φρέσκο πλήρες")
        rule.tapIcon("open categories list")
        val tree = rule.followNext<CategoriesTreeActivity>()
        // Waiting for Κάβα confirms the tree has loaded before the parent category is pressed to
        // open its subcategories.
        rule.waitForNode(hasText("Κάβα") and isOn(tree))
        rule.onNode(hasText("Γαλακτοκομικά & Αυγά") and hasClickAction() and isOn(tree)).press()
        rule.waitForNode(hasText("Τυριά") and isOn(tree))
        rule.onNode(hasText("Τυριά") and isOn(tree)).press()
        // Choosing a subcategory closes the tree on its own.
        rule.waitFor { tree.isFinishing }
        rule.returnTo(menu)
        // The menu now lists the cheeses of the chosen subcategory and no longer the milk of its
        // parent.
        rule.waitFor { rule.showsOnScreen("Γραβιέρα") && rule.showsOnScreen("Φέτα ΠΟΠ") && !rule.showsOnScreen("Γάλα φρέσκο πλήρες") }

        rule.tapIcon("product filters")
        val filters = rule.followNext<ProductsFiltersActivity>()
        rule.waitForNode(hasText("Κίτρινα τυριά") and isOn(filters))
        rule.onNode(hasText("Κίτρινα τυριά") and isOn(filters)).press()
        rule.onNode(hasText("Apply") and isOn(filters)).press()
        rule.waitFor { filters.isFinishing }
        rule.returnTo(menu)
        // Applying one filter keeps one of the two cheeses and drops the other.
        rule.waitFor { rule.showsOnScreen("Γραβιέρα") && !rule.showsOnScreen("Φέτα ΠΟΠ") }
    }
}
