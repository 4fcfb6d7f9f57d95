/*
 * Serializable request body holding one nullable card number string, extending KmmApiBaseRequest.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiAddLoyaltyCardToWalletRequest(
    val cardNumber: String?
) : KmmApiBaseRequest()
