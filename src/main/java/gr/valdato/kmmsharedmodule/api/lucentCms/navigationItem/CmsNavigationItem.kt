/*
 * Models a navigation entry that kotlinx.serialization decodes into an id plus a nested Content,
 * which holds the entry's active and inactive icons, its item id and its title.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.navigationItem

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default value, so under default Json settings each key must be present,
 * though its value may be null.
 */
@Serializable
class CmsNavigationItem (
    var content:Content?,
    var id:String?
) {

    /**
     * Maps snake_case JSON keys onto these properties through SerialName, and like the outer class
     * gives none of them a default.
     */
    @Serializable
    class Content (
        @SerialName("active_icon")
        var activeIcon: CmsIcon?,
        @SerialName("inactive_icon")
        var inactiveIcon: CmsIcon?,
        @SerialName("item_id")
        var itemId:String?,
        @SerialName("item_title")
        var itemTitle:String?,
    )
}
