/*
 * Serializable social media entry whose type and url both default to null.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.socialMediaItem

import kotlinx.serialization.Serializable

@Serializable
data class CmsSocialMediaItem(
    var type: String? = null,
    var url: String? = null
)
