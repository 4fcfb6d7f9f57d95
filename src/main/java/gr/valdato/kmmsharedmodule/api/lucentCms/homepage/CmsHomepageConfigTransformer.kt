/*
 * Converts a deserialized homepage configuration response into a HomepageConfig. transform() reads
 * only the first data entry's content and the included block, and throws if either is absent. It
 * then builds each homepage section from that content. Carousel and mini banner sections hold only
 * id references. parseBannersItems resolves those references against the included banner items and
 * keeps the order of the references. Each banner's landing and redirection sub-pages are mapped
 * field by field, and each stays null when absent.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.homepage

import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsSchemaShortcut
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig

class CmsHomepageConfigTransformer(
    val response: CmsHomepageConfigResponse?
) {

    private fun parseBannersItems(
        schemaShortcut: List<CmsSchemaShortcut>?,
        items: List<CmsHomepageBannerItem>?
    ): ArrayList<HomepageConfig.BannerItem> {
        val output = arrayListOf<HomepageConfig.BannerItem>()

        // With no references the section gets an empty list, even if included items exist.
        if (schemaShortcut == null) {
            return output
        }

        for (schema in schemaShortcut) {

            // This is a linear search for each reference, and if several included items share an
            // id the first one wins. References with no matching item, or with a null items list,
            // are dropped, so the output can be shorter than the reference list.
            val item = items?.find {
                it.id == schema.id
            }

            if (item == null) {
                continue
            }

            output.add(
                HomepageConfig.BannerItem(
                    image = item.content?.image?.imageUrl ?: "",
                    startDate =  item.content?.startDate,
                    endDate = item.content?.endDate,
                    enabled = item.content?.enabled,
                    landingPage = parseLandingPage(item.subdocs?.landingPage),
                    redirectionPage = parseRedirectionPage(item.subdocs?.redirectionPage)
                )
            )
        }

        return output
    }

    private fun parseLandingPage(landingPage: CmsHomepageBannerItem.Subdocs.CmsLandingPage?): HomepageConfig.BannerItem.LandingPage? {
        return if (landingPage != null) {
            HomepageConfig.BannerItem.LandingPage(
                title = landingPage.content?.title,
                image = landingPage.content?.image?.imageUrl,
                description = landingPage.content?.description,
                groupByCategory = landingPage.content?.groupByCategory,
                products = landingPage.content?.products,
                csvUrl = landingPage.content?.csvFile?.url,
                hasSearch = landingPage.content?.hasSearch
            )
        } else {
            null
        }
    }

    private fun parseRedirectionPage(redirectionPage: CmsHomepageBannerItem.Subdocs.CmsRedirectionPage?): HomepageConfig.BannerItem.RedirectionPage? {
        return if (redirectionPage != null) {
            HomepageConfig.BannerItem.RedirectionPage(
                title = redirectionPage.content?.title,
                url = redirectionPage.content?.url
            )
        } else {
            null
        }
    }

    private fun transformCarouselBanners(
        data: CmsHomepageConfig.Content,
        includedModel: CmsHomepageConfigResponse.CmsIncludedModel
    ): HomepageConfig.CarouselBannersSection {
        return HomepageConfig.CarouselBannersSection(
            index = data.carouselBannersIndex,
            enabled = data.carouselBannersEnabled,
            items = parseBannersItems(
                data.carouselBannersItems,
                includedModel.homepageBannerItems
            )
        )
    }

    private fun transformCategories(data: CmsHomepageConfig.Content): HomepageConfig.CategoriesSection {
        return HomepageConfig.CategoriesSection(
            index = data.categoriesIndex,
            enabled = data.categoriesEnabled,
            title = data.categoriesTitle
        )
    }

    private fun transformMiniBanners(
        data: CmsHomepageConfig.Content,
        includedModel: CmsHomepageConfigResponse.CmsIncludedModel
    ): HomepageConfig.MiniBannersSection {
        return HomepageConfig.MiniBannersSection(
            index = data.miniBannersIndex,
            enabled = data.miniBannersEnabled,
            title = data.miniBannersTitle,
            items = parseBannersItems(
                data.miniBannersItems,
                includedModel.homepageBannerItems
            )
        )
    }

    /**
     * Returns null rather than an empty list when the content has no subsections; otherwise each
     * subsection maps to one section, in the same order.
     */
    private fun transformPromotedProducts(data: CmsHomepageConfig.Content): ArrayList<HomepageConfig.PromotedProductsSection>? {
        return data.promotedProductsSubsections?.map {
            HomepageConfig.PromotedProductsSection(
                index = it.index,
                enabled = it.enabled,
                title = it.title,
                items = it.products
            )
        }?.let {
            // map yields a List, so it is copied into an ArrayList to match the declared return
            // type.
            ArrayList(it)
        }
    }

    fun transform(): HomepageConfig {

        // One Throwable serves both failure cases, so callers cannot tell which part was missing.
        val exception = Throwable("empty homepage configuration response")

        // Only the first data entry is used; a null response, a null or empty list, or null
        // content all throw here.
        val data = response?.data?.firstOrNull()?.content ?: throw exception
        // response needs no safe call here because the previous statement has already thrown if it
        // was null.
        val included = response.included ?: throw exception

        // Each section is derived independently from the same content, and included is needed only
        // for the two banner sections.
        return HomepageConfig().apply {
            carouselBannersSection = transformCarouselBanners(data, included)
            categoriesSection = transformCategories(data)
            miniBannersSection = transformMiniBanners(data, included)
            promotedProductsSections = transformPromotedProducts(data)
        }
    }
}
