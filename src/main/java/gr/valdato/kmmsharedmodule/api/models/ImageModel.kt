/*
 * Holds one image record decoded with kotlinx.serialization, with every field optional so absent
 * JSON keys take their defaults, and exposes the raw "type" string only through a typed enum
 * property.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageModel(
    val id: String? = null,
    val baseURL: String? = null,

    @SerialName("type")
    private val imageType: String? = null,

    val index: Int? = 0,
    val md5: String? = null,
    val imageVariants: ImageVariants? = null,
) {

    @Serializable
    data class ImageVariants(
        val original: String? = null,

        val variants: Variants? = null,
    ) {
        @Serializable
        data class Variants(
            @SerialName("THUMP") val thump: String? = null,
            @SerialName("1x") val x1: String? = null,
            @SerialName("1.5x") val x1p5: String? = null,
            @SerialName("2x") val x2: String? = null,
            @SerialName("3x") val x3: String? = null,
            @SerialName("4x") val x4: String? = null,
            @SerialName("5x") val x5: String? = null,
        )
    }

    // Missing or unrecognised image types fall back to PRIMARY.
    val type: Type
        get() = try {
            // A null type becomes an empty string, which valueOf also rejects; matching is exact
            // and case-sensitive, so "primary" falls back too.
            Type.valueOf(imageType ?: "")
        } catch (e: IllegalArgumentException) {
            // The getter has no backing field, so a rejected value is printed again on every read.
            println(e)
            null
        } ?: Type.PRIMARY

    enum class Type {
        PRIMARY,
        PRIMARY_ALTERNATIVE,
        ALTERNATIVE,
        INGREDIENTS,
        TOP_CELL,
        BRAND,
    }
}
