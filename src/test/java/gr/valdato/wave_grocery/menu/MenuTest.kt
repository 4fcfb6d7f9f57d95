/*
 * Tests the menu for a guest. Before every test the host gets postal code 10431 and MenuActivity
 * is launched. Each test then moves through the tabs with the Screens helpers and follows the
 * activities they start. The tests cover the home sections, the offers and categories tabs, a
 * category's products, a product's gallery with its video page, and the login prompt that a guest
 * gets for the profile.
 */
package gr.valdato.wave_grocery.menu

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.viewpager2.widget.ViewPager2
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.test.StandardTestDispatcher
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.guest.GuestLoginOrRegisterActivity
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.MediaListActivity
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.ProductDetailsActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    /**
     * The outer rule, so the host is ready before the Compose rule and is released after it.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    // Effects dispatched as on a device: the categories rows launch a scroll while their items are built, which an
    // unconfined dispatcher would run at once, inside Compose's own calculation ("A derived state calculation cannot read itself").
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * No sign-in happens here, so every test starts on the menu as a guest with a shop for 10431.
     */
    @Before fun guest() {
        AppHost.shop("10431")
        launch<MenuActivity>()
    }

    @Test
    fun homeShowsTheDeliveryPlaceAndTheCmsSections() {
        // The postal code given above is what home shows as the delivery place.
        rule.seeShown("10431")
        rule.seeShown("Φρούτα & Λαχανικά")
        // scrollTo matches a lazy list item's key, so "Δημοφιλή" must be an item key and not only
        // a shown text.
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
    fun aProductsImagesAndVideoPageInItsGallery() {
        rule.tap("Κατηγορίες")
        rule.tap("Γαλακτοκομικά & Αυγά")
        rule.tap("Γάλα φρέσκο πλήρες")
        val details = rule.followNext<ProductDetailsActivity>()
        // isOn keeps the match to the details screen, because the menu's nodes are still in the
        // tree; the first image is the primary one.
        rule.onAllNodes(hasContentDescription("product Image") and isOn(details)).onFirst().performClick()
        val gallery = rule.followNext<MediaListActivity>()
        // The primary image, two more, and a video.
        val pager = gallery.findViewById<ViewPager2>(app.R.id.view_pager)!!
        // The four pages are the primary image, two more images and the video.
        assertEquals(4, pager.adapter?.itemCount)
        repeat(4) { page ->
            pager.setCurrentItem(page, false)
            // FragmentStateAdapter tags each page's fragment "f" followed by its item id, which by
            // default is the position. Each page is awaited until its view shows before the next
            // one is set.
            rule.waitFor { gallery.supportFragmentManager.findFragmentByTag("f$page")?.view?.isShown == true }
        }
        // The video's page starts a player, which answers that there is no player service here.
        val video = gallery.supportFragmentManager.findFragmentByTag("f3")!!
        // single() fails unless the video page holds exactly one child fragment.
        assertTrue(video.childFragmentManager.fragments.single() is YouTubePlayerSupportFragment)
    }

    @Test
    fun aGuestIsAskedToLogInForTheProfile() {
        // A guest's avatar opens a prompt instead of the profile.
        rule.tapIcon("user's avatar")
        rule.see("Log in to see your profile")
        rule.tap("Log in")
        // The login screen must be what the prompt's button starts next.
        rule.followNext<GuestLoginOrRegisterActivity>()
    }
}
