/*
 * Serializable model of one CMS category item that maps snake_case JSON keys such as category_slug
 * to nullable properties, with the icon and both image sizes each held as a CmsIcon.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.categoryItem

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsCategoryItem(@SerialName("category_slug") var categorySlug: String?,
                      @SerialName("category_icon") var categoryIcon: CmsIcon?,
                      @SerialName("category_image_small") var categoryImageSmall: CmsIcon?,
                      @SerialName("category_image_large") var categoryImageLarge: CmsIcon?) {
}
