package gr.valdato.kmmsharedmodule.api.apiResponses

import kotlinx.serialization.Serializable

@Serializable
open class KmmApiBaseResponseV3 : KmmApiBaseResponse() {

    var code: String? = null
    var userMessage: String? = null

    init {
        // Fold the top-level code and message into the nested error model when none was sent
        if (this.error == null && this.code != null) {
            this.error = ApiErrorModel().apply {
                this.code = this@KmmApiBaseResponseV3.code
                this.userMessage = this@KmmApiBaseResponseV3.userMessage
            }
        }
    }
}
