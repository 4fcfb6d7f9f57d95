/*
 * Holds a decoded downtime payload: an id plus nested content with a title, an image, texts, a
 * from/to time window and an availability flag.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppDowntimeModel(
    var content: Content?,
    var id: String?
) {
    /**
     * Only screen_title and is_available are renamed, so fromTime and toTime are read from
     * camel-case keys and kept as unparsed strings.
     */
    @Serializable
    class Content(
        @SerialName("screen_title")
        var screenTitle: String?,
        var image: CmsIcon?,
        var description: String?,
        var message: String?,
        var fromTime: String?,
        @SerialName("is_available")
        var isAvailable: Boolean?,
        var toTime: String?
    )
}
