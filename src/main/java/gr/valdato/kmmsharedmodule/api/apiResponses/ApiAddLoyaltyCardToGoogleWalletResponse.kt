/*
 * Serializable API response carrying an optional googleJwt string that is null when absent.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class ApiAddLoyaltyCardToGoogleWalletResponse(
    val googleJwt: String? = null
) : KmmApiBaseResponse()
