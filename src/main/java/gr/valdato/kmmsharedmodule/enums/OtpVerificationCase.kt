/*
 * Lists the two cases an OTP verification runs for.
 */
package gr.valdato.kmmsharedmodule.enums

enum class OtpVerificationCase {
    VERIFY,
    RESET_PASSWORD
}
