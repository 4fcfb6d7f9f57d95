/*
 * Serializable CMS image record that turns its stored width, height and image path into a URL
 * asking for a cover-fit resize matched to the device density.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms

import gr.valdato.kmmsharedmodule.base.deviceDensity
import kotlinx.serialization.Serializable

@Serializable
data class CmsImageModel(
    var width: Int?,
    var height: Int?,
    var image: String?
) {

    fun getImageFullUrl(): String {
        // A null image gives an empty string instead of a URL.
        val image = image ?: return ""
        val density = deviceDensity

        // Base dimensions are a third of the stored size, scaled up for the device density
        var widthForDensity = (width ?: 0) / 3
        var heightForDensity = (height ?: 0) / 3

        // For example, 900x600 becomes 300x200 and then 900x600 at @3x, 600x400 at @2x, or stays
        // 300x200 for any other density. Integer division truncates, and null sizes count as 0.
        if (density == "@3x") {
            widthForDensity *= 3
            heightForDensity *= 3
        } else if (density == "@2x") {
            widthForDensity *= 2
            heightForDensity *= 2
        }

        return "${image}?o=cover:inside&d=${widthForDensity}x${heightForDensity}"
    }

    companion object {
        const val value2X = 2
        const val value3X = 3
    }
}
