/*
 * Stands in for the user API service: each method ignores its arguments, and all but the Apple
 * Wallet one return whatever the assignable whenGetResponse lambda yields, cast to that method's
 * declared type. Callers must assign whenGetResponse first and make it return the subtype the next
 * call expects.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.user

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiDeletePaymentCardRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateUserRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUserAddressRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAddLoyaltyCardToGoogleWalletResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiUserAddressResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse

open class KmmUserApiServicesMockImpl : IKmmUserApiServices {
    /**
     * Returns the UTF-8 bytes of a fixed literal for any card number, without reading
     * whenGetResponse.
     */
    override suspend fun addLoyaltyCardToAppleWallet(cardNumber: String?): ByteArray {
        return "pkPass".encodeToByteArray()
    }

    override suspend fun addLoyaltyCardToGoogleWallet(cardNumber: String?): ApiAddLoyaltyCardToGoogleWalletResponse {
        // The cast is checked at runtime, so a lambda returning another subtype, such as an
        // address response, makes this throw ClassCastException.
        return whenGetResponse() as ApiAddLoyaltyCardToGoogleWalletResponse
    }
    override suspend fun getUser(): ApiGetOrUpdateUserResponse {
        return whenGetResponse() as ApiGetOrUpdateUserResponse
    }

    override suspend fun createUserAddress(request: ApiUserAddressRequest?): ApiUserAddressResponse {
        return whenGetResponse() as ApiUserAddressResponse
    }

    override suspend fun deletePaymentCard(request: ApiDeletePaymentCardRequest?): ApiGetOrUpdateUserResponse {
        return whenGetResponse() as ApiGetOrUpdateUserResponse
    }

    override suspend fun updateUserInfo(request: ApiUpdateUserRequest?): ApiGetOrUpdateUserResponse {
        return whenGetResponse() as ApiGetOrUpdateUserResponse
    }

    override suspend fun updateUserAddress(request: ApiUserAddressRequest?): ApiUserAddressResponse {
        return whenGetResponse() as ApiUserAddressResponse
    }

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; it is read on
     * every call, so reassigning it changes later results.
     */
    lateinit var whenGetResponse: () -> KmmApiBaseResponse
}
