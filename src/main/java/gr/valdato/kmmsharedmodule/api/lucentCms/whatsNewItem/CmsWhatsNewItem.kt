/*
 * Serializable model of an entry: an id plus a nested Content of texts and a CmsIcon image; every
 * field is nullable and mutable.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.whatsNewItem

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsWhatsNewItem(
    var content: Content?,
    var id: String?
) {
    @Serializable
    class Content(
        @SerialName(value = "button_text") var buttonText: String?,
        var description: String?,
        @SerialName(value = "header_title") var headerTitle: String?,
        var image: CmsIcon?,
        var title: String?
    )
}
