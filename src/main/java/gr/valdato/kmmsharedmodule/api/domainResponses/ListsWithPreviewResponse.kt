/*
 * Serializable response wrapping an optional ListPreviewModel, null when absent.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import kotlinx.serialization.Serializable

@Serializable
data class ListsWithPreviewResponse(
    val listPreviewModel: ListPreviewModel? = null
) : KmmBaseResponse()
