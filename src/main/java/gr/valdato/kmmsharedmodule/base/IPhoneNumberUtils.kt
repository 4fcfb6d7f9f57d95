/*
 * Phone-number parsing, example and validation hooks the host app may pass to
 * KmmCommunication.init.
 */
package gr.valdato.kmmsharedmodule.base

interface IPhoneNumberUtils {
    fun extractDialCodeAndNumber(phoneNumber: String?): Pair<String, String?>

    fun getPhoneNumberExample(dialCode: Int): String?

    fun isPhoneNumberValid(countryCode: Int, nationalNumber: Long): Boolean
}
