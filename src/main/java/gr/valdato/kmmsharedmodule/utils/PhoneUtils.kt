/*
 * Parses a dial code such as "+30" into its integer prefix and hands validation and example
 * numbers to the platform phone utilities held by KmmCommunication. It also builds the country
 * picker list from a bundled countries JSON resource. When those utilities are null, lookups
 * return null or false, and extraction falls back to "+30" with the input unchanged.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.readText
import kotlinx.serialization.decodeFromString
import gr.valdato.kmmsharedmodule.base.ServerAddresses

/**
 * Decodes the bundled countries resource; any decoding exception is printed and null is returned
 * instead of throwing.
 */
fun getCountriesList(): ArrayList<CountryModel>? {
    val countriesJson = readText(MR.files.countries)
    return try {
        jsonBuilder.decodeFromString<ArrayList<CountryModel>?>(countriesJson)
    } catch (e: Exception) {
        println(e)
        null
    }
}

/**
 * Parsing example: "+1-684" becomes "1-684", then "1", then 1; the result is null whenever
 * phoneNumberUtils is unset.
 */
fun getPhonePlaceholder(dialCode: String?): String? {
    // Falls back to the Greek country code when the dial code can't be parsed
    val code = dialCode
        ?.replace("+", "")
        ?.substringBefore("-")
        ?.toIntOrNull()
        ?: 30

    return KmmCommunication.phoneNumberUtils?.getPhoneNumberExample(code)
}

fun isPhoneNumberValid(dialCode: String?, phoneNumber: String?): Boolean {

    if (dialCode.isNullOrEmpty() || phoneNumber.isNullOrEmpty()) return false

    val code = dialCode
        .replace("+", "")
        .substringBefore("-")
        .toIntOrNull()
        ?: 30

    // The number must parse as a Long, so spaces, dashes or a leading plus make it invalid before
    // the platform check runs.
    val number = phoneNumber.toLongOrNull()

    if (number == null) return false

    val phoneNumberUtils = gr.valdato.kmmsharedmodule.base.KmmCommunication.phoneNumberUtils

    return phoneNumberUtils?.isPhoneNumberValid(code, number) ?: false
}

/**
 * Nulls count as empty and every dash is removed, e.g. "+1-684" and "5551234" give "+16845551234".
 */
fun constructPhoneNumber(dialCode: String?, phoneNumber: String?): String = ((dialCode ?: "") + (phoneNumber ?: "")).replace("-", "")

fun buildCountryUIModels() : ArrayList<CountryUIModel>? {
    val language = gr.valdato.kmmsharedmodule.base.KmmCommunication.language
    // Greek picks nameEl and any other language picks name; the flag URL is built from the country
    // code. The result is null if decoding the country list failed.
    return getCountriesList()?.map { CountryUIModel(if (language == gr.valdato.kmmsharedmodule.base.KmmLanguage.Greek) it.nameEl else it.name, it.dialCode, it.code, "${ServerAddresses.flags}/${it.code}/flat/24.png") } as ArrayList<CountryUIModel>?
}

fun extractDialCodeAndNumber(phoneNumber: String?): Pair<String, String?> {

    val phoneNumberUtils = gr.valdato.kmmsharedmodule.base.KmmCommunication.phoneNumberUtils
    return phoneNumberUtils?.extractDialCodeAndNumber(phoneNumber) ?: Pair("+30", phoneNumber)

}
