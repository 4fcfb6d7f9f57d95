/*
 * Serializable request body holding a request id and verification case, both nullable.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiResendOtpRequest (
	val requestId: String?,
	val verificationCase: String?
):KmmApiBaseRequest()
