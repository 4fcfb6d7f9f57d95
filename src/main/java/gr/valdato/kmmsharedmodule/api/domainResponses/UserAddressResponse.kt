/*
 * Wraps a nullable UserModel as the user info of an address response.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.UserModel
import kotlinx.serialization.Serializable

@Serializable
class UserAddressResponse(
    val userInfo: UserModel?
) : KmmBaseResponse()
