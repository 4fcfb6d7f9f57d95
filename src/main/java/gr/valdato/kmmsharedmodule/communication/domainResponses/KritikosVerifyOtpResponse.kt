/*
 * Data class carrying a nullable user model; its generated equality and copy cover only that one
 * field.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.UserModel

data class KritikosVerifyOtpResponse(
    val user : UserModel?
): KmmBaseResponse(){
}
