/*
 * Robolectric tests of InAppReview's decision and of ReviewStore. shouldShowReview is given the
 * app version, the version last asked, the date last shown and a count per year. The cases cover a
 * new or missing version, the spacing the count sets, and a zero or null count. The last test
 * saves a version and a date through an activity and reads them back.
 */
package review

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit

// The layer needs no application of its own: the plain Application keeps it apart from the app's.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppReviewTest {

    /**
     * The result is now minus whole days in milliseconds; for example, 30 days is 2,592,000,000 ms
     * back.
     */
    private fun daysAgo(days: Long) = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))

    @Test
    fun aNewVersionNeverAskedBeforeIsAsked() {
        assertTrue(InAppReview.shouldShowReview("2.0", null, null, 4))
        assertTrue(InAppReview.shouldShowReview("2.0", "1.9", null, 4))
    }

    @Test
    fun theSameVersionOrNoVersionIsNotAsked() {
        assertFalse(InAppReview.shouldShowReview("2.0", "2.0", null, 4))
        assertFalse(InAppReview.shouldShowReview(null, "1.9", null, 4))
    }

    @Test
    fun frequencyPerYearSpreadsTheRequestsOverTheYear() {
        // Four a year: a request is due once about 91 days have passed.
        assertFalse(InAppReview.shouldShowReview("2.0", "1.9", daysAgo(30), 4))
        assertTrue(InAppReview.shouldShowReview("2.0", "1.9", daysAgo(100), 4))
    }

    @Test
    fun withoutAFrequencyAReviewShownOnceIsNotAskedAgain() {
        assertFalse(InAppReview.shouldShowReview("2.0", "1.9", daysAgo(400), null))
        assertFalse(InAppReview.shouldShowReview("2.0", "1.9", daysAgo(400), 0))
        // A zero count gives no interval at all, which matches the false answers above.
        assertNull(InAppReview.calcInterval(0))
    }

    @Test
    fun storedVersionAndDateAreReadBack() {
        val activity = WeakReference<Activity>(Robolectric.buildActivity(Activity::class.java).get())
        // This keeps whole seconds only, so 1,234,567 ms becomes 1,234,000, because Date equality
        // below compares every millisecond.
        val shown = Date((System.currentTimeMillis() / 1000) * 1000)

        ReviewStore.saveLastVersion("2.0", activity)
        ReviewStore.saveLastShownDate(shown, activity)

        assertEquals("2.0", ReviewStore.getLastVersion(activity))
        assertEquals(shown, ReviewStore.getLastShownDate(activity))
    }
}
