/*
 * Shared Compose test helpers for the menu tests. They find text across every screen's tree, wait
 * until it is displayed, tap by text or content description, scroll lazy lists to a key, open the
 * profile, and build a fixed order request. All waiting goes through waitFor, and see and tapIcon
 * turn a time-out into an AssertionError that prints the whole tree of every root. Hidden tabs and
 * screens underneath keep their nodes, so shows means "in the tree" while showsOnScreen and
 * isShown mean displayed.
 */
package gr.valdato.wave_grocery.menu

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.printToString
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.menu.tabs.home.profile.ProfileActivity
import gr.valdato.wave_grocery.waitFor
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.models.ProductOrderModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel

/** Whether any node on any screen shows this text (or a text that holds it). */
fun ComposeTestRule.shows(text: String) =
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

/** Waits until every text shows; a time-out tells what the screens show. */
fun ComposeTestRule.see(vararg texts: String) = try {
    // All the texts must show at the same time, not one after another.
    waitFor { texts.all { shows(it) } }
} catch (e: Throwable) {
    // The message names only the texts still missing at failure and prints every root's tree at
    // full depth. It keeps the time-out as the cause.
    throw AssertionError("missing ${texts.filterNot { shows(it) }} on:\n" + onAllNodes(isRoot()).printToString(Int.MAX_VALUE), e)
}

/** Waits until a node with this text (or a text that holds it) shows on the screen, not in a hidden tab. */
fun ComposeTestRule.seeShown(text: String) {
    // see goes first, so a text missing from every tree fails with the printout; the second wait
    // is for it to be displayed.
    see(text)
    waitFor { showsOnScreen(text) }
}

/** Whether a node with this text (or a text that holds it) shows on the screen now (the menu's hidden tabs keep theirs in the tree). */
fun ComposeTestRule.showsOnScreen(text: String): Boolean {
    val nodes = onAllNodesWithText(text, substring = true)
    // A node collection has no displayed check of its own, so each match is tried by index; the
    // result is true as soon as one is displayed.
    return (0 until nodes.fetchSemanticsNodes().size).any { nodes[it].isShown() }
}

/**
 * Taps the first shown node with just this text, a clickable one first (or, if none, a text that
 * holds it), once it shows: the menu's hidden tabs stay in the tree, and may have the same text.
 * A node laid out outside the window gets its click action instead of a touch: here an image drawn
 * from a resource (the sheets' close icon) never loads on this host (no drawn size reaches it) and takes all the
 * height it is given, which pushes the sheet's buttons below the screen.
 */
fun ComposeTestRule.tap(text: String) {
    see(text)
    // The matchers are tried in order and the first with any match wins: clickable with the exact
    // text, then the exact text, then a text that holds it. For example, a clickable tab is picked
    // over a header with the same words.
    val nodes = listOf(hasText(text) and hasClickAction(), hasText(text), hasText(text, substring = true))
        .map { onAllNodes(it) }.first { it.fetchSemanticsNodes().isNotEmpty() }
    val all = (0 until nodes.fetchSemanticsNodes().size).map { nodes[it] }
    (all.firstOrNull { it.isShown() } ?: all.first()).press()
}

/**
 * assertIsDisplayed throws when the node is not displayed or not found, and runCatching turns
 * either case into false.
 */
private fun SemanticsNodeInteraction.isShown() = runCatching { assertIsDisplayed() }.isSuccess

/** A click: a touch on a node that shows, else (laid out outside the window, see [tap]) its click action. */
fun SemanticsNodeInteraction.press() {
    // performClick injects a touch at the node's position, which needs the node inside the window;
    // the semantics action needs no position.
    if (isShown()) performClick() else performSemanticsAction(SemanticsActions.OnClick)
}

/** Taps the first node described so (icons), once it shows. */
fun ComposeTestRule.tapIcon(description: String) {
    try {
        // Unlike tap, this matches part of the description and always touches the first match,
        // with no fallback to the click action.
        waitFor { onAllNodesWithContentDescription(description, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        throw AssertionError("no icon $description on:\n" + onAllNodes(isRoot()).printToString(Int.MAX_VALUE), e)
    }
    onAllNodesWithContentDescription(description, substring = true).onFirst().performClick()
}

/** The menu, then the profile from its avatar (a signed-in user). */
fun ComposeTestRule.openProfile(): ProfileActivity {
    // The menu is launched here, so callers must not launch it first.
    launch<MenuActivity>()
    tapIcon("user's avatar")
    // The ProfileActivity type comes from the return type, so the profile must be the next
    // activity started.
    return followNext()
}

/** Scrolls the lazy list that has an item with this key to it, once one has. */
fun ComposeTestRule.scrollTo(key: Any) {
    val lists = onAllNodes(hasScrollToKeyAction())
    // performScrollToKey throws on a list without that key. runCatching lets every scrollable list
    // try, and waitFor repeats until one succeeds, since items may still be loading.
    waitFor { (0 until lists.fetchSemanticsNodes().size).any { runCatching { lists[it].performScrollToKey(key) }.isSuccess } }
}

/** Four bottles of milk delivered from shop s1, at the server's total (5.96 € + 3 € delivery). */
fun milkOrder(paymentType: String = "cash") = ApiCreateOrderRequest().apply {
    shop = "s1"
    wantPlasticBags = false
    products = arrayListOf(ProductOrderModel().apply { id = "p100001"; price = 149; quantity = 4 })
    addressObject = UserAddressModel(street = "Σκουφά", streetNo = "1", postalCode = "10673", type = "home")
    orderShippingType = "delivery"
    selectedService = "delivery"
    this.paymentType = paymentType
    totalPrice = 896
}
