/*
 * Data class pairing a nullable verification token with a nullable mobile number; generated
 * equality compares both.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse

data class KritikosAuthResponse(
    val verificationToken: String?,
    val mobile: String?
) : KmmBaseResponse(){
}
