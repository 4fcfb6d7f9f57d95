/*
 * Declares the suspend calls that read and update the user, the user's addresses and saved payment
 * cards, and that add the loyalty card to wallet passes.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.user

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiDeletePaymentCardRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateUserRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUserAddressRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAddLoyaltyCardToGoogleWalletResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiUserAddressResponse

interface IKmmUserApiServices {
    /**
     * Update and create take the same request type and return the same response type. Only the
     * choice of call decides whether an address is changed or added.
     */
    suspend fun updateUserAddress(request: ApiUserAddressRequest?): ApiUserAddressResponse
    suspend fun getUser(): ApiGetOrUpdateUserResponse
    suspend fun updateUserInfo(request: ApiUpdateUserRequest?): ApiGetOrUpdateUserResponse
    suspend fun createUserAddress(request: ApiUserAddressRequest?): ApiUserAddressResponse
    /**
     * Deleting a card answers with the same user response type as getUser and updateUserInfo.
     */
    suspend fun deletePaymentCard(request: ApiDeletePaymentCardRequest?): ApiGetOrUpdateUserResponse
    suspend fun addLoyaltyCardToGoogleWallet(cardNumber: String?): ApiAddLoyaltyCardToGoogleWalletResponse
    /**
     * Unlike the Google Wallet call, which returns a typed response, this one yields raw bytes
     * that the caller must handle itself.
     */
    suspend fun addLoyaltyCardToAppleWallet(cardNumber: String?): ByteArray
}
