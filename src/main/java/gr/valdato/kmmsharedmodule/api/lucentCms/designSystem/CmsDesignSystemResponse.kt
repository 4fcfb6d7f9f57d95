/*
 * Serializable wrapper that holds a nullable list of design system entries under the data key.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.designSystem

import kotlinx.serialization.Serializable

@Serializable
class CmsDesignSystemResponse(
    var data: ArrayList<CmsDesignSystem>?
) {
}
