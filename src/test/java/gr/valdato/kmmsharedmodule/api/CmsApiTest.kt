/*
 * Calls the lucent CMS client directly against the host that AppHost.rule() sets up for each test.
 * Each test blocks on the suspend service calls with runBlocking and then checks the decoded,
 * transformed configs. The homepage test chains a second request, using a CSV URL read from the
 * first response.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.wave_grocery.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CMS documents the server stand-in serves, decoded and transformed by the module's lucent client. */
@RunWith(RobolectricTestRunner::class)
class CmsApiTest {
    @get:Rule val host = AppHost.rule()

    /**
     * Only the service object is built here; no request goes out until a test calls it, by which
     * time the rule has been applied.
     */
    private val cms = KmmApiServicesImpl().lucentApiServices()

    @Test
    fun homepageSectionsBannersAndTheLandingPageCsv() = runBlocking {
        val home = cms.getHomepageConfig()

        // The section indexes give the homepage order: carousel 0, categories 1, mini banners 2.
        assertEquals(listOf(0, 1, 2), listOf(home.carouselBannersSection?.index, home.categoriesSection?.index, home.miniBannersSection?.index))
        val carousel = home.carouselBannersSection!!.items!!
        assertEquals(2, carousel.size)
        // Image paths are expected back as absolute URLs, prefixed with the host's URL.
        assertTrue(carousel.all { it.image!!.startsWith(AppHost.url) })
        assertEquals("Προσφορές", home.miniBannersSection!!.items!!.single().redirectionPage?.title)
        assertEquals(listOf("PR100001", "PR200001", "PR400201", "OF1001"), home.promotedProductsSections!![0].items)

        // The CSV URL comes from the second carousel banner's landing page, so it depends on the
        // banner order. The file is expected to hold one product or offer code per line.
        val csv = cms.getProductsAndOffersStringFromCsvFile(carousel[1].landingPage?.csvUrl)
        assertTrue(csv!!.lines().contains("PR100001"))
    }

    @Test
    fun designSystemAndCartPromotedProducts() = runBlocking {
        assertEquals("#1E8C4E", cms.getDesignSystemConfig().uiKitLayers.primaryBase)

        val cart = cms.getCartPromotedProductsConfig()
        assertEquals("Μήπως ξεχάσατε;", cart.title)
        assertEquals(listOf("PR300002", "PR100301", "PR500002", "OF1002"), cart.products)
        assertTrue(cart.icon!!.startsWith(AppHost.url))
    }
}
