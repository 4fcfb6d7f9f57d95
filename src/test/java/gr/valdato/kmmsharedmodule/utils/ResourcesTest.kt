/*
 * Checks the shared module's bundled resources under Robolectric. One test parses the countries
 * file and turns it into picker models after switching the language to Greek. The other test
 * resolves every MR string, both plain and with format arguments, and compares the MR formatter
 * with Android's own.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.KmmLanguage
import gr.valdato.kmmsharedmodule.base.ServerAddresses
import gr.valdato.kmmsharedmodule.base.appContext
import gr.valdato.kmmsharedmodule.base.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The module's own resources as the app reads them: the bundled countries file and the MR strings. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun theCountriesFileDecodesIntoThePickersEntries() {
        // 217 entries are expected, so any change to the bundled file changes this count.
        assertEquals(217, getCountriesList()?.size)

        KmmCommunication.changeLanguage(KmmLanguage.Greek)
        val greece = buildCountryUIModels()!!.single { it.code == "GR" }
        assertEquals("Ελλάδα", greece.name)
        assertEquals("+30", greece.dialCode)
        // The flag URL is built from the flags base address, the country code and a fixed
        // flat/24.png path.
        assertEquals("${ServerAddresses.flags}/GR/flat/24.png", greece.flagUrl)
    }

    @Test
    fun everyStringResolvesAndFormattedOnesFillTheirArguments() {
        val strings = MR.strings.values()
        assertTrue(strings.isNotEmpty())
        // getString has to return non-empty text for every string resource.
        strings.forEach { assertTrue(getString(it).isNotEmpty()) }

        // Formatted strings are recognised by a '%' in their raw Android text.
        val formatted = strings.filter { appContext.getString(it.resourceId).contains('%') }
        assertTrue(formatted.size > 10)
        formatted.forEach {
            // Three arguments go to every formatted string; the first has to appear and no '%' may
            // remain, so a string that leaves a placeholder unfilled fails.
            val text = getString(it, "Α1", "Β2", "Γ3")
            assertTrue(text, text.contains("Α1"))
            assertFalse(text, text.contains('%'))
        }
        // The MR getString extension has to produce exactly what Android formats for the same
        // resource and arguments.
        assertEquals(appContext.getString(MR.strings.password_validation_length.resourceId, "8", "64"),
            MR.strings.password_validation_length.getString("8", "64"))
    }
}
