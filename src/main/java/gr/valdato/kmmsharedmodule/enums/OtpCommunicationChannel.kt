/*
 * Maps OTP channel strings to constants; fromString returns null for null or unmatched input.
 */
package gr.valdato.kmmsharedmodule.enums

enum class OtpCommunicationChannel(val channel: String) {
    MOBILE("MOBILE"),
    EMAIL("EMAIL");

    companion object {
        fun fromString(channel: String?): OtpCommunicationChannel? {
            return OtpCommunicationChannel.values().find { it.channel == channel }
        }
    }
}
