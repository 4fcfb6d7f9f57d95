/*
 * Takes one list through its whole life on the signed-in user's account: create it, find it among
 * the previews, add a product through the bottom sheet repository, read its products page by page,
 * then delete it. After each server call the test checks both the lists tab's view and
 * DBListsPrefs, the local copy the repositories keep. The steps must run in this order, since
 * every later step uses the id found after creation.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ListUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.BottomsheetUserListUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetRepo
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user's lists on the server stand-in, through the repositories of the lists tab, bottom sheet and details. */
@RunWith(RobolectricTestRunner::class)
class ListsApiTest {
    @get:Rule val host = AppHost.rule()

    private val lists = KmmListsRepository()

    /**
     * Asks for previews with ApiGetListsRequest(4) and passes report as both blocks, so an error
     * object fails the ArrayList cast instead of being read as a result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shownLists() =
        awaitMain { report -> lists.getUserListsWithPreview(ApiGetListsRequest(4), report, report) } as ArrayList<ListUIModel>

    @Test
    fun createShowAddAProductListItsProductsAndDelete() {
        AppHost.signIn()
        // System.nanoTime() makes the name unique, so single { it.name == name } matches only this
        // run's list even if the account holds others.
        val name = "Εβδομάδα ${System.nanoTime()}"

        // A completion block that carries no value reports Unit, so the assertion tells success
        // apart from an error object arriving through report.
        assertEquals(Unit, awaitMain { report -> lists.createList(name, null, { report(Unit) }, report) })
        val id = shownLists().single { it.name == name }.identifier!!
        assertEquals(name, DBListsPrefs.getListById(id)?.name)

        // isChecked = true asks for the product to belong to this list; the later checks show it
        // lands both locally and in the preview count.
        val add = arrayListOf(BottomsheetUserListUIModel(id, name, isChecked = true))
        assertEquals(Unit, awaitMain { report -> KmmListsBottomSheetRepo().updateListsOfProduct("100001", add, { report(Unit) }, report) })
        assertEquals(listOf("100001"), DBListsPrefs.getListById(id)?.skus)
        assertEquals(1, shownLists().single { it.identifier == id }.numberOfProducts)

        @Suppress("UNCHECKED_CAST")
        val sections = awaitMain { report ->
            KmmListDetailsRepository().getListProductsPaginated(id, null, 0, completionBlock = { s, _ -> report(s) }, errorBlock = report)
        } as ArrayList<ProductsSectionModel>
        assertEquals(listOf("100001"), sections.flatMap { it.items }.map { (it as ProductModelV3).sku })

        assertEquals(Unit, awaitMain { report -> lists.deleteList(id, { report(Unit) }, report) })
        // Deletion clears the local copy as well as removing the list from the server's previews.
        assertNull(DBListsPrefs.getListById(id))
        assertTrue(shownLists().none { it.identifier == id })
    }
}
