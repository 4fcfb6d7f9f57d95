/*
 * Robolectric tests of the search screen. typeSearch sets the term in the first EditText of the
 * window, and the Compose rule then waits for what the screen shows. Each path ends with the
 * activity finishing. The host rule has the lower order, so it wraps the Compose rule: it sets up
 * before it and tears down after it.
 */
package gr.valdato.wave_grocery.search

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Types into the search field of the screen's search view (an Android view inside Compose). */
fun View.typeSearch(text: String) {
    // The search is depth-first, with children taken in order. An EditText is its own answer, a
    // plain view gives null, and a group gives the first EditText found under any child.
    fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) }
    }
    // A tree without an EditText fails the test here with a NullPointerException.
    find(this)!!.setText(text)
}

/** Search: a term brings the server's suggestions; a category suggestion opens its results. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun aTermShowsSuggestionsAndACategoryOpensItsResults() {
        val screen = launch<SearchActivity>()
        screen.window.decorView.typeSearch("φρεσκο γαλα")
        rule.waitFor { rule.onAllNodesWithText("Categories").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Products").assertExists()
        rule.onNodeWithText("Γάλα φρέσκο πλήρες").assertExists()

        rule.onNodeWithText("in Φρέσκο γάλα").performClick()
        // The category click closes the screen, and what it chose is then read back from the
        // shared ViewModelPrefs below.
        rule.waitFor { screen.isFinishing }
        assertEquals("c211", ViewModelPrefs.searchResultsPrefs?.categoryId)
        assertTrue(ViewModelPrefs.menuPrefs?.goToSearchResults == true)
    }

    @Test
    fun aTermWithoutMatchesShowsTheEmptyState() {
        val screen = launch<SearchActivity>()
        screen.window.decorView.typeSearch("ξξξξ")
        rule.waitFor { rule.onAllNodesWithText("No results found").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Search again").performClick()
        rule.waitFor { screen.isFinishing }
    }
}
