/*
 * Models a homepage banner decoded from CMS JSON with kotlinx.serialization: the banner's own
 * content, plus optional linked subdocuments that describe a landing page or a redirection page.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.homepage

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The constructor parameters here have no defaults, so under default Json settings each key must
 * be present, even if its value is null.
 */
@Serializable
class CmsHomepageBannerItem(
    var id: String?,
    var content: Content?,
    var subdocs: Subdocs?
) {
    /**
     * Dates stay raw strings; nothing here parses them or applies enabled.
     */
    @Serializable
    class Content(
        var image: CmsIcon? = null,
        @SerialName("start_date") var startDate: String? = null,
        @SerialName("end_date") var endDate: String? = null,
        var enabled: Boolean? = null
    )

    /**
     * Both pages default to null, so a banner may carry either, both or neither.
     */
    @Serializable
    class Subdocs(
        @SerialName("landing_page") var landingPage: CmsLandingPage? = null,
        @SerialName("redirection_page") var redirectionPage: CmsRedirectionPage? = null
    ) {
        @Serializable
        class CmsLandingPage(
            @SerialName("_id") var id: String?,
            var content: Content?
        ) {
            @Serializable
            class Content(
                @SerialName("screen_title") var title: String? = null,
                var image: CmsIcon? = null,
                var description: String? = null,
                @SerialName("group_by_category") var groupByCategory: Boolean? = null,
                var products: ArrayList<String>? = null,
                @SerialName("csv") var csvFile: CsvFile? = null,
                @SerialName("has_search") var hasSearch: Boolean? = null
            )

            @Serializable
            class CsvFile(var url: String? = null)
        }

        @Serializable
        class CmsRedirectionPage(
            @SerialName("_id") var id: String?,
            var content: Content?
        ) {
            @Serializable
            class Content(
                @SerialName("redirection_title") var title: String? = null,
                @SerialName("redirection_url") var url: String? = null
            )
        }
    }
}
