/*
 * Holds icon metadata deserialized from the CMS, where every field defaults to null when absent,
 * and derives a full image URL by passing its width, height and image to CmsImageModel.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms

import kotlinx.serialization.Serializable

@Serializable
data class CmsIcon(
    val checksum: String? = null,
    val createdAt: String? = null,
    val filename: String? = null,
    val height: Int? = null,
    val id: String? = null,
    val image: String? = null,
    val mime: String? = null,
    val originalName: String? = null,
    val path: String? = null,
    val size: Int? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val uploaderId: String? = null,
    val url: String? = null,
    val width: Int? = null
) {
    /**
     * Getter-only with no backing field, so it is left out of serialization and recomputed on
     * every access.
     */
    val imageUrl: String
        get() = CmsImageModel(width, height, image).getImageFullUrl()
}
