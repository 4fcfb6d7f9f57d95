package gr.valdato.wave_grocery.menu

import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.printToString
import gr.valdato.wave_grocery.waitFor

/** Whether any node on any screen shows this text (or a text that holds it). */
fun ComposeTestRule.shows(text: String) =
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

/** Waits until every text shows; on a time-out prints what the screens show. */
fun ComposeTestRule.see(vararg texts: String) = try {
    waitFor { texts.all { shows(it) } }
} catch (e: Throwable) {
    println("missing ${texts.filterNot { shows(it) }} on:\n" + onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
    throw e
}

/** Taps the first node showing just this text (or, if none, a text that holds it), once it shows. */
fun ComposeTestRule.tap(text: String) {
    see(text)
    val exact = onAllNodesWithText(text)
    (if (exact.fetchSemanticsNodes().isNotEmpty()) exact else onAllNodesWithText(text, substring = true)).onFirst().performClick()
}

/** Taps the first node described so (icons), once it shows. */
fun ComposeTestRule.tapIcon(description: String) {
    try {
        waitFor { onAllNodesWithContentDescription(description, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println("no icon $description on:\n" + onAllNodes(isRoot()).printToString(Int.MAX_VALUE)); throw e
    }
    onAllNodesWithContentDescription(description, substring = true).onFirst().performClick()
}

/** Scrolls the lazy list that has an item with this key to it. */
fun ComposeTestRule.scrollTo(key: Any) {
    waitFor { onAllNodes(hasScrollToKeyAction()).fetchSemanticsNodes().isNotEmpty() }
    val lists = onAllNodes(hasScrollToKeyAction())
    for (i in 0 until lists.fetchSemanticsNodes().size) {
        if (runCatching { lists[i].performScrollToKey(key) }.isSuccess) return
    }
    error("no list has the key $key")
}
