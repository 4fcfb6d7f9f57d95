/*
 * Carries the user model, which the type allows to be null.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.UserModel

data class GetOrUpdateUserResponse(val user : UserModel?) : KmmBaseResponse()
