/*
 * Serializable model of a replacement option type: an id plus nested content holding name, info
 * text and type, every field nullable.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.replacementOptionType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsReplacementOptionType(
    var content: Content?,
    var id: String?
) {
    /**
     * The JSON key info_text maps to infoText; name and type use their property names as keys.
     */
    @Serializable
    class Content(
        @SerialName("info_text")
        var infoText: String?,
        var name: String?,
        var type: String?
    )
}
