/*
 * Serializable response base whose nullable error holds an ErrorModel; every field defaults to
 * null, so absent JSON keys leave them unset.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import kotlinx.serialization.Serializable

/**
 * Base API response carrying an optional error description.
 */
@Serializable
open class KmmBaseResponse {
    var error: ErrorModel? = null

    @Serializable
    class ErrorModel {
        /**
         * KmmErrorWrapperModel.httpStatus reads this first; when null it falls back to the
         * exception's HTTP status, else 200.
         */
        var status: Int? = null
        var code: String? = null
        var technicalDescription: String? = null
        var userMessage: String? = null
        var timestamp: Long? = null
        var params: Params? = null
    }

    @Serializable
    class Params {
        var finalPrice: Int? = null
    }
}
