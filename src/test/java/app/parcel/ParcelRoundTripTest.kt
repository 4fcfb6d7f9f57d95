/*
 * Checks that several Parcelable types survive being written to an Android Parcel and read back,
 * under Robolectric. Each test builds a value, runs it through roundTrip and compares the copy
 * with the original by equals. It then checks single fields and arrays by content.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Safe parcelables written to a Parcel and read back through their CREATOR. */
// The layer needs no application of its own: the plain Application keeps it apart from the app's.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParcelRoundTripTest {

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // After writing, the position sits at the end of the data. Without this rewind,
            // createFromParcel would start reading past everything written.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // The parcel goes back to the pool even when the creator throws, matching the obtain()
            // above.
            parcel.recycle()
        }
    }

    @Test
    fun stringsBooleanBytesAndIntComeBackInTheirFields() {
        val record = Record("name", "title", true, byteArrayOf(1, 2, 3), 7)

        val read = roundTrip(record, Record.CREATOR)

        assertEquals(record, read)
        assertEquals("title", read.title)
        assertArrayEquals(byteArrayOf(1, 2, 3), read.payload)
        assertEquals(7, read.level)
    }

    @Test
    fun nestedParcelablesAreReadThroughTheirOwnCreators() {
        // Token and Status2 are nested inside Entry, so reading exercises their creators too. The
        // null errors field of Status2 covers a null inside a nested object.
        val entry = Entry(2, Token("key", "value"), Status2(404, "missing", true, null))

        val read = roundTrip(entry, Entry.CREATOR)

        assertEquals(entry, read)
        assertEquals("value", read.token.value)
        assertNull(read.status.errors)
    }

    @Test
    fun arraysOfPrimitivesAndOfParcelables() {
        val flagged = FlaggedValues(true, intArrayOf(4, 5, 6))
        val bundle = EntryBundle(2, arrayOf(TextEntry("a", 10L, "first"), TextEntry("b", 20L, "second")))

        assertArrayEquals(intArrayOf(4, 5, 6), roundTrip(flagged, FlaggedValues.CREATOR).values)
        val readBundle = roundTrip(bundle, EntryBundle.CREATOR)
        assertEquals(bundle, readBundle)
        assertEquals(20L, readBundle.entries[1].timestamp)
    }

    @Test
    fun absentFieldsStayNullAndEmptyNestedObjectsComeBack() {
        // Empty Header and Body objects alongside a null entry check that both a present-but-empty
        // field and an absent one come back as they were.
        val bundle = Bundle2(Header(), Body(), null)

        val read = roundTrip(bundle, Bundle2.CREATOR)

        assertEquals(bundle, read)
        assertNull(read.entry)
    }
}
