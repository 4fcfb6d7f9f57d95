/*
 * Serializable request body pairing a nullable action with a nullable list of product strings.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiUpdateListRequest (
    val action:String?,
    val products: ArrayList<String>?
):KmmApiBaseRequest()
