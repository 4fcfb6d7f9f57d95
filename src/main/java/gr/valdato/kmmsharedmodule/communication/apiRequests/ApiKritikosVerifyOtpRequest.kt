/*
 * Serializable request body pairing a verification token with a code, each defaulting to null.
 */
package gr.valdato.kmmsharedmodule.communication.apiRequests

import gr.valdato.kmmsharedmodule.api.apiRequests.KmmApiBaseRequest

import kotlinx.serialization.Serializable

@Serializable
data class ApiKritikosVerifyOtpRequest(val verificationToken : String? = null, val code : String? = null) : KmmApiBaseRequest()
