/*
 * Serializable category position holding root and parent, each null when missing from the JSON.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class CategoryTreeModel {
    var root: String? = null
    var parent: String? = null
}
