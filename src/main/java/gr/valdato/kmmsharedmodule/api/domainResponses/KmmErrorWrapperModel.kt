package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

import io.ktor.client.plugins.ResponseException

class KmmErrorWrapperModel {

    val defaultErrorMessage = MR.strings.general_error.getKmmString()

    val defaultErrorMessageString = MR.strings.general_error.getString()

    var errorModel: KmmBaseResponse.ErrorModel? = null

    var exception: Throwable? = null

    constructor()

    /**
     * A bare null argument matches all three one-argument constructors ambiguously; give it a
     * type.
     */
    constructor(exception: Throwable?) {
        this.exception = exception
    }

    constructor(errorModel: KmmBaseResponse.ErrorModel?) {
        this.errorModel = errorModel
    }

    /**
     * Only userMessage is set, so status stays null and httpStatus falls back to the exception
     * or 200.
     */
    constructor(errorMessage: String?) {
        this.errorModel = KmmBaseResponse.ErrorModel().apply {
            userMessage = errorMessage
        }
    }

    // Status from the error model, else from the HTTP response of the exception, else 200
    val httpStatus: Int
        get() = errorModel?.status
            ?: (exception as? ResponseException)?.response?.status?.value ?: 200
}
