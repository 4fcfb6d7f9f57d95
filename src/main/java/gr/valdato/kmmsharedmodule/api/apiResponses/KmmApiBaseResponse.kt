/*
 * Deserializes the shared error block of API responses and maps it onto the domain response types.
 * The nested error model copies itself field by field into a domain error, and subclasses override
 * the open transform.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import kotlinx.serialization.Serializable

@Serializable
open class KmmApiBaseResponse {

    var error: ApiErrorModel? = null

    @Serializable
    class ApiErrorModel {
        var status: Int? = null
        var code: String? = null
        var technicalDescription: String? = null
        var userMessage: String? = null
        var timestamp: Long? = null
        var params: ApiErrorParams? = null

        @Serializable
        class ApiErrorParams {
            var finalPrice: Int? = null
        }

        fun transform() : KmmBaseResponse.ErrorModel {
            return KmmBaseResponse.ErrorModel().also {
                it.status = status
                it.code = code
                it.technicalDescription = technicalDescription
                it.userMessage = userMessage
                // A params object is built even when no params arrived, leaving finalPrice null
                // rather than params.
                it.params =  KmmBaseResponse.Params().apply {
                    finalPrice = params?.finalPrice
                }
                it.timestamp = timestamp
            }
        }
    }

    /**
     * The base version returns an empty domain response and does not carry the error over.
     */
    open fun transform() : KmmBaseResponse {
        return KmmBaseResponse()
    }
}
