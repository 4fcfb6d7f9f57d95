package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.awaitMain
import gr.valdato.kmmsharedmodule.base.configs.Configuration
import gr.valdato.kmmsharedmodule.base.configs.Configuration.PasswordValidations
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel.Type
import gr.valdato.kmmsharedmodule.logic.splash.KmmSplashRepository
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The password checks the register screen lists come from the backend's configuration: a length
 * range always, then the character classes it asks for; "symbol or number" replaces the two.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordValidationsTest {
    @get:Rule val host = AppHost.rule()

    /**
     * Reduces each check to its type and pass flag, so that a whole list can be compared in one
     * assertion.
     */
    private fun checks(password: String?) = getPasswordValidations(password).map { it.identifier to it.isValid }

    @Test
    fun theServedRulesLengthAndANumber() {
        // Waits, through awaitMain, until fetchMainConfig reports success or calls its error
        // callback, so the configuration is stored before the checks are read.
        awaitMain { report -> KmmSplashRepository().fetchMainConfig({ report(Unit) }, report) }

        val length = getPasswordValidations(null).first()
        assertEquals(Type.LENGTH, length.identifier)
        // The length rule's display name carries the served bounds, 8 and 64.
        assertTrue(length.name, length.name.contains("8") && length.name.contains("64"))
        // A null password fails every check.
        assertEquals(listOf(Type.LENGTH to false, Type.NUMBER to false), checks(null))
        // "abc1" contains a digit but has only four characters.
        assertEquals(listOf(Type.LENGTH to false, Type.NUMBER to true), checks("abc1"))
        assertEquals(listOf(Type.LENGTH to true, Type.NUMBER to false), checks("abcdefgh"))
        assertEquals(listOf(Type.LENGTH to true, Type.NUMBER to true), checks("abcdefg1"))
    }

    @Test
    fun symbolOrNumberReplacesTheSeparateChecks() {
        // Every character class is requested, yet the expected lists have no separate NUMBER or
        // SYMBOL entry, because shouldContainSymbolOrNumber replaces both.
        AppPrefs.mainConfig = Configuration(passwordValidations = PasswordValidations(
            minLength = 4, maxLength = 8, shouldContainNumber = true, shouldContainUppercase = true,
            shouldContainSymbol = true, shouldContainSymbolOrNumber = true))

        assertEquals(listOf(Type.LENGTH to true, Type.UPPERCASE to true, Type.SYMBOL_OR_NUMBER to true), checks("abC!"))
        // Nine characters exceed the maximum of 8, so length fails even though the digit satisfies
        // symbol-or-number.
        assertEquals(listOf(Type.LENGTH to false, Type.UPPERCASE to false, Type.SYMBOL_OR_NUMBER to true), checks("abcdefgh9"))
        assertEquals(listOf(Type.LENGTH to true, Type.UPPERCASE to false, Type.SYMBOL_OR_NUMBER to false), checks("ABCD"))
    }

    @Test
    fun withoutAConfigurationThereAreNoChecks() {
        // With no configuration the list is empty: not even the length check appears.
        AppPrefs.mainConfig = null
        assertEquals(emptyList<Any>(), checks("anything"))
    }
}
