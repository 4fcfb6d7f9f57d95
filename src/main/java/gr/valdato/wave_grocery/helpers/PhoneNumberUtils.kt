/*
 * Adapts libphonenumber to the shared module's interface. Every method works on the single
 * PhoneNumberUtil instance and converts between the module's plain strings and ints and the
 * library's PhoneNumber objects.
 */
package gr.valdato.wave_grocery.helpers

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import gr.valdato.kmmsharedmodule.base.IPhoneNumberUtils

/**
 * The shared module's phone rules, on libphonenumber. Numbers without a "+" are read as Greek.
 */
class PhoneNumberUtils : IPhoneNumberUtils {

    private val util = PhoneNumberUtil.getInstance()

    /**
     * "+306912345678" gives ("+30", "6912345678"). A number that does not parse gives ("+30",
     * the number as it was).
     */
    override fun extractDialCodeAndNumber(phoneNumber: String?): Pair<String, String?> {
        // Null or blank input skips parsing and returns the Greek code with the input unchanged,
        // so a null stays null in the second slot.
        if (phoneNumber.isNullOrBlank()) return Pair(DEFAULT_DIAL_CODE, phoneNumber)
        return try {
            // Region GR means a national form such as 6912345678 is read with country code 30. A
            // leading + overrides the region with the number's own code.
            val parsed = util.parse(phoneNumber, DEFAULT_REGION)
            Pair("+${parsed.countryCode}", util.getNationalSignificantNumber(parsed))
        } catch (e: NumberParseException) {
            Pair(DEFAULT_DIAL_CODE, phoneNumber)
        }
    }

    /**
     * An example mobile number (national digits only) of the country with this dial code, or null
     * when the dial code is unknown.
     */
    override fun getPhoneNumberExample(dialCode: Int): String? {
        // An unknown dial code maps to the library's unknown region, which has no example number,
        // and that leads to the null return below.
        val region = util.getRegionCodeForCountryCode(dialCode)
        val example = util.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.MOBILE)
            ?: return null
        return util.getNationalSignificantNumber(example)
    }

    override fun isPhoneNumberValid(countryCode: Int, nationalNumber: Long): Boolean {
        val number = Phonenumber.PhoneNumber().setCountryCode(countryCode).setNationalNumber(nationalNumber)
        return util.isValidNumber(number)
    }

    private companion object {
        const val DEFAULT_REGION = "GR"
        const val DEFAULT_DIAL_CODE = "+30"
    }
}
