/*
 * Serializable user record whose fields are all optional and default to null, so a payload may
 * leave out any of them.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.communication.models.LoyaltyCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id is read from and written to the "_id" key rather than "id".
 */
@Serializable
data class UserModelV3(
        @SerialName("_id")
        val id: String? = null,

        val role: String? = null,

        val email: String? = null,

        val mobile: String? = null,

        val firstName: String? = null,

        val lastName: String? = null,

        val loyaltyCards: ArrayList<LoyaltyCardModel>? = null,

        val addresses: ArrayList<UserAddressModel>? = null
)
