/*
 * Serializable request body for fetching lists, where sortFieldLists defaults to null when
 * omitted.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiGetListsRequest(
    val withProductPreviewCount: Int?,
    val sortFieldLists: String? = null
) : KmmApiBaseRequest()
