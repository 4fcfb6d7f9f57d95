/*
 * Robolectric checks of two design-system views under a plain Application. The first shows that
 * setMargins on a view already measured and laid out inside a FrameLayout leaves it waiting for a
 * new layout. The second shows that RADHtmlTextView turns an HTML anchor into a URLSpan carrying
 * its href, and also links a bare address found in the plain text.
 */
package com.valdato.selnovo

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import app.ui.extensions.setMargins
import com.valdato.selnovo.molecules.RADHtmlTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The views need no application of their own: the plain Application keeps them apart from the app's.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DesignSystemViewsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun newMarginsOnALaidOutViewAskForAnotherLayout() {
        val view = View(context)
        // Measuring and laying out the parent first clears the view's pending layout request, so
        // the assertion below can only pass if setMargins asks for a new one.
        FrameLayout(context).apply { addView(view, FrameLayout.LayoutParams(100, 100)); measure(400, 400); layout(0, 0, 400, 400) }
        view.setMargins(left = 16f)
        assertTrue(view.isLayoutRequested)
    }

    @Test
    fun htmlKeepsItsAnchorsAndLinksBareAddresses() {
        val text = RADHtmlTextView(context, null).apply {
            setText("<a href=\"https://example.com/terms\">Όροι χρήσης</a> και www.example.com")
        }.text as Spanned
        // Maps the text each URLSpan covers to its URL, so the anchor and the bare address are
        // checked in one comparison; the expected map shows the bare address gaining an http
        // scheme.
        val links = text.getSpans(0, text.length, URLSpan::class.java).associate { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) to it.url }
        assertEquals(mapOf("Όροι χρήσης" to "https://example.com/terms", "www.example.com" to "http://www.example.com"), links)
    }
}
