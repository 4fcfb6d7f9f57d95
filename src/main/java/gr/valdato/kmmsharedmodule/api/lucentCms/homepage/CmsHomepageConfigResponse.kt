/*
 * Serializable shape of the homepage configuration response: a list of configuration entries plus
 * an included block carrying banner items under homepage_banner_item.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.homepage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsHomepageConfigResponse(

    var data: ArrayList<CmsHomepageConfig>?,

    var included: CmsIncludedModel?) {

    @Serializable
    class CmsIncludedModel(
        @SerialName("homepage_banner_item")
        var homepageBannerItems: List<CmsHomepageBannerItem>?
    )
}
