/*
 * Serializable request body holding a request id, otp and password, all nullable.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiResetPasswordRequest (
	val requestId: String?,
	val otp: String?,
	val password: String?
): KmmApiBaseRequest()
