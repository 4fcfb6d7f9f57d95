/*
 * Serializable model of a profile menu item: an id plus nested content holding titles and a type,
 * every field nullable.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.profileMenuItem

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsProfileItemMenu(
    var content: Content?,
    var id: String?
) {
    /**
     * The JSON key display_title maps to displayTitle; title and type use their property names as
     * keys.
     */
    @Serializable
    class Content(
        @SerialName("display_title")
        var displayTitle: String?,
        var title: String?,
        var type: String?
    )
}
