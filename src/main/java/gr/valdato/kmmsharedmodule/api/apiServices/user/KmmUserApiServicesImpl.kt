/*
 * Wraps user-account HTTP endpoints on top of the shared RestClient.wgHttpClient. Each method
 * resolves a relative path through RestClient.constructURL and issues a suspending GET or POST,
 * attaching the request object as the body where there is one. It then turns the HttpResponse into
 * the method's declared return type with body(). The class keeps no state of its own, so calls are
 * independent and can run in any order, and all connection and serialization settings come from
 * the shared client.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.user

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiAddLoyaltyCardToWalletRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiDeletePaymentCardRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateUserRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUserAddressRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAddLoyaltyCardToGoogleWalletResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiUserAddressResponse

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

class KmmUserApiServicesImpl: IKmmUserApiServices {

    // Returns the raw wallet pass bytes.
    override suspend fun addLoyaltyCardToAppleWallet(cardNumber: String?): ByteArray {
        // Both wallet methods send the same request shape to different v3 paths; only the way the
        // response is read differs.
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/v3/users/mobile-passes/apple-wallet")
        ){
            setBody(
                ApiAddLoyaltyCardToWalletRequest(
                    cardNumber = cardNumber
                )
            )
        }
        // body() takes its target type from the declared return type, so the payload is read as
        // plain bytes instead of being deserialized into an object.
        return resp.body()
    }

    override suspend fun addLoyaltyCardToGoogleWallet(cardNumber: String?): ApiAddLoyaltyCardToGoogleWalletResponse {
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/v3/users/mobile-passes/google-wallet")
        ){
            setBody(
                ApiAddLoyaltyCardToWalletRequest(
                    cardNumber = cardNumber
                )
            )
        }
        // The same call here deserializes into a typed response object rather than bytes.
        return resp.body()
    }

    override suspend fun getUser(): ApiGetOrUpdateUserResponse {
        // This is the only GET in the class, and it sends no request body.
        val resp: HttpResponse = RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/users/card")
        )
        return resp.body()
    }

    override suspend fun createUserAddress(
        request: ApiUserAddressRequest?
    ): ApiUserAddressResponse {
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/users/address/create")
        ){
            // The nullable request is handed to setBody unchanged.
            setBody(request)
        }

        return resp.body()
    }

    override suspend fun updateUserAddress(
        request: ApiUserAddressRequest?
    ): ApiUserAddressResponse {
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/users/address/update")
        ){
            setBody(request)
        }
        return resp.body()
    }

    override suspend fun updateUserInfo(request: ApiUpdateUserRequest?): ApiGetOrUpdateUserResponse {
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/users/update")
        ){
            setBody(request)
        }
        return resp.body()
    }

    override suspend fun deletePaymentCard(
        request: ApiDeletePaymentCardRequest?
    ): ApiGetOrUpdateUserResponse {
        // Deleting a card decodes into ApiGetOrUpdateUserResponse, the same type that getUser and
        // updateUserInfo return.
        val resp: HttpResponse = RestClient.wgHttpClient.post(
            RestClient.constructURL("/api/users/cards/delete")
        ){
            setBody(request)
        }
        return resp.body()
    }

}
