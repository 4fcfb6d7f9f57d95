/*
 * Carries a request id and the OTP to verify; either may be null.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiVerifyOtpRequest(
    val requestId: String?,
    val otp: String?
): KmmApiBaseRequest()
