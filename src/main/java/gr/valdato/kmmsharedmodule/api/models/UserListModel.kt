/*
 * Serializable user list identified by id, holding SKU strings; name lives outside the
 * constructor, so it is optional when decoding and defaults to null.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.enums.ListType
import java.util.ArrayList
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class UserListModel(val id:String,
                    val skus:ArrayList<String>,
                    @Required val type: ListType= ListType.USER_DEFINED) {
    var name: String? = null
}
