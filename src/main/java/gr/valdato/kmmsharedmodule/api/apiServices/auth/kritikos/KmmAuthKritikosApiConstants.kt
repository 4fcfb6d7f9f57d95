/*
 * Maps authentication operations to relative API paths. Login and OTP verification are functions,
 * because their path depends on the enum passed in.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos

import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType

internal object KmmAuthKritikosApiConstants {

    const val REGISTER = "/api/users/register"
    /**
     * The number is placed into the path as written, so a null number becomes the text null in the
     * URL.
     */
    val LOGIN: (KritikosLoginType, String?) -> String = { type, number ->
        when (type) {
            KritikosLoginType.PHONE -> "/auth/sms/confirmation/mobile/$number"
            KritikosLoginType.CARD -> "/auth/sms/confirmation/card/$number"
        }
    }
    /**
     * Registration and login codes go to different base paths.
     */
    val VERIFY_OTP: (KritikosOtpVerificationType) -> String = {
        when (it) {
            KritikosOtpVerificationType.REGISTRATION -> "/api/users/verify/phone"
            KritikosOtpVerificationType.LOGIN -> "/auth/sms/login"
        }
    }
}
