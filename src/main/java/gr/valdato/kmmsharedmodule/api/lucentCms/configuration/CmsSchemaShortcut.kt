/*
 * Serializable id and schema pair, both nullable, mapped from the JSON keys "id" and "schema".
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsSchemaShortcut (
    @SerialName(value = "id")
    var id : String?,
    @SerialName(value = "schema")
    var schema : String?
)
