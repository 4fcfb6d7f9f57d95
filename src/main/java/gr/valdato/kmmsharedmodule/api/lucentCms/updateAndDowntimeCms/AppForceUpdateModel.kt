/*
 * Holds a decoded force-update payload: an id plus nested content with an image, update and skip
 * button texts, a description, a message and a version string.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppForceUpdateModel(
    var content: Content?,
    var id: String?
) {
    @Serializable
    class Content(
        var image: CmsIcon?,
        @SerialName("update_button_text")
        var updateButtonText: String?,
        @SerialName("skip_button_text")
        var skipButtonText: String?,
        var description: String?,
        var message: String?,
        var version: String?,
    )
}
