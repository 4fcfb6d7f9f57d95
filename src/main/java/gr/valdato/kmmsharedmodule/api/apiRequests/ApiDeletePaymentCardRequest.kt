/*
 * Serializable request carrying a nullable array of nullable card strings, null until set.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class ApiDeletePaymentCardRequest
    : KmmApiBaseRequest() {
    var cards: Array<String?>? = null
}
