/*
 * Fetches the served configuration through the lucent HTTP client and runs CmsLucentTransformer
 * over it, sometimes after editing the decoded response in place. The transformer joins the two
 * halves of the response. In data[0].content, ordered shortcuts name entries by id, and included
 * holds the content of those entries. The tests check the result of that join by order, position
 * and dropped entries. They also check that a response missing either half is refused.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiServices.lucent.KmmLucentApiConstants
import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsConfigurationResponse
import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsLucentTransformer
import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsSchemaShortcut
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.NavigationMenuItem.Type
import gr.valdato.wave_grocery.AppHost
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * How the served CMS configuration becomes the RemoteConfig: shortcuts order the menus, unknown or
 * unmatched entries drop out, the included delivery services name the enum's services.
 */
@RunWith(RobolectricTestRunner::class)
class CmsLucentTransformerTest {
    @get:Rule val host = AppHost.rule()

    /**
     * runBlocking keeps the helper synchronous, so a test can edit the decoded response before
     * transforming it; body() decodes straight into CmsConfigurationResponse.
     */
    private fun served(): CmsConfigurationResponse = runBlocking {
        RestClient.lucentHttpClient.get(KmmLucentApiConstants.REMOTE_CONFIG_URL).body()
    }

    @Test
    fun theServedConfiguration() {
        val config = CmsLucentTransformer(served()).transform()

        assertEquals(listOf(Type.HOME, Type.OFFERS, Type.CATEGORIES, Type.LISTS, Type.ORDERS), config.navigationMenuItems?.map { it.type })
        assertEquals(8, config.profileMenuItems?.size)
        assertEquals(listOf(0, 1), config.whatsNewItems?.map { it.position })
        assertEquals(6, config.otpSize)
        assertEquals("Wave Grocery", config.superMarketName)
        assertTrue(config.cartEmptyStateImageUrl.startsWith(AppHost.url))
        // These two read the enum entries, not config. After transform() they carry the included
        // delivery services' names and collections, state that is shared across the whole process.
        assertEquals("Παραλαβή", RemoteConfig.DeliveryServiceType.TAKE_AWAY.serviceName)
        assertEquals(arrayListOf(1), RemoteConfig.DeliveryServiceType.NORMAL.defaultCollections)
        // Nothing in the served document yields a downtime model, so it stays null.
        assertEquals(null, config.downtimeModel)
    }

    @Test
    fun shortcutsDecideTheOrderAndUnknownOrUnmatchedEntriesDropOut() {
        val response = served()
        val content = response.data!![0].content!!
        // Reversing the shortcuts checks that the output order follows them. The appended nav-gone
        // shortcut matches no included item and must drop out.
        content.navigationMenuItems = content.navigationMenuItems!!.reversed() + CmsSchemaShortcut("nav-gone", "navigation_item")
        // Giving nav-offers an item id that no menu type matches drops that entry as well, which
        // is why OFFERS is missing from the expected order.
        response.included!!.navigationItems!!.first { it.id == "nav-offers" }.content!!.itemId = "coupons"
        // wn-gone matches nothing and sits at index 1, between two real items.
        content.whatsNewItems = listOf(CmsSchemaShortcut("wn-2", null), CmsSchemaShortcut("wn-gone", null), CmsSchemaShortcut("wn-1", null))

        val config = CmsLucentTransformer(response).transform()

        assertEquals(listOf(Type.ORDERS, Type.LISTS, Type.CATEGORIES, Type.HOME), config.navigationMenuItems?.map { it.type })
        // A what's-new item keeps its shortcut's place, gaps included.
        assertEquals(listOf(0, 2), config.whatsNewItems?.map { it.position })
        // The first item is wn-2's because its shortcut now comes first; the title is taken from
        // that included content's headerTitle.
        assertEquals(response.included!!.whatsNewItems!!.first { it.id == "wn-2" }.content?.headerTitle, config.whatsNewItems!![0].title)
    }

    @Test
    fun aResponseWithoutDocumentsOrIncludedPartsIsRefused() {
        // With an empty data list there is no document to read, so transform() throws; the
        // assertion accepts any Throwable.
        assertThrows(Throwable::class.java) { CmsLucentTransformer(CmsConfigurationResponse(arrayListOf(), null)).transform() }
        val noIncluded = served().apply { included = null }
        assertThrows(Throwable::class.java) { CmsLucentTransformer(noIncluded).transform() }
    }
}
