/*
 * Robolectric tests of search results inside the menu, for a guest with a shop chosen. searchFor
 * opens the menu, waits until it is up, and then writes the two ViewModelPrefs that stand for a
 * chosen term. Each test waits for the products or the empty state and then reads the cart.
 */
package gr.valdato.wave_grocery.search.searchResults

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsViewModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search results: the menu's categories tab shows the products the server finds for a term (a guest). */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * This is a substring match over all nodes. Unlike onNodeWithText with assertExists, it gives
     * false rather than failing when nothing matches, so waitFor can poll it.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** What the search screen leaves when a term is chosen, with the menu up. */
    private fun searchFor(term: String) {
        AppHost.shop("10431")
        launch<MenuActivity>()
        // The prefs are written only once the menu shows the shop's id, so the menu is already
        // running when the search request appears.
        rule.waitFor { shows("10431") }
        ViewModelPrefs.searchResultsPrefs = KmmSearchResultsViewModel.Prefs(term)
        ViewModelPrefs.menuPrefs = KmmMenuViewModel.Prefs(goToSearchResults = true)
    }

    @Test
    fun aTermShowsItsProductsWhichGoIntoTheCart() {
        searchFor("γαλα")
        rule.waitFor { shows("Γάλα φρέσκο πλήρες") && shows("products found") }
        // Several products can match, and the first card's button is enough.
        rule.onAllNodesWithText("Add to cart")[0].performClick()
        rule.waitFor { DBCartPrefs.getCartInfo().first == 1 }
    }

    @Test
    fun aTermWithoutProductsShowsTheEmptyState() {
        searchFor("ξξξξ")
        rule.waitFor { shows("No results found") }
        assertEquals(0, DBCartPrefs.getCartInfo().first)
    }
}
