/*
 * Searches the unaccented term "γαλα" twice, once through the suggestions repository and once
 * through the results repository, and expects each to return exactly the dairy set below. Both
 * calls pass report as their error block, so an error shows up as a failed cast. The unaccented
 * spelling also shows that matching does not need accents.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchRepository
import gr.valdato.kmmsharedmodule.logic.search.SuggestedCategoriesUISection
import gr.valdato.kmmsharedmodule.logic.search.SuggestedProductsUISection
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsRepository
import gr.valdato.wave_grocery.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search on the server stand-in: suggestions as the search screen builds them, then the results. */
@RunWith(RobolectricTestRunner::class)
class SearchApiTest {
    @get:Rule val host = AppHost.rule()

    /** The dairy department (c2, "Γαλακτοκομικά"): milks, yogurts, cheeses, eggs. */
    private val dairy = setOf("100001", "100002", "100003", "100101", "100102", "100201", "100202", "100301")

    @Suppress("UNCHECKED_CAST")
    @Test
    fun suggestionsForAnUnaccentedTermFindTheMilkCategoryAndDairyProducts() {
        // The two completion arguments are packed into one Pair, so awaitMain still receives a
        // single report.
        val (categories, products) = awaitMain { report ->
            KmmSearchRepository().getSearchSuggestions("γαλα", { c, p -> report(c to p) }, report)
        } as Pair<SuggestedCategoriesUISection?, ArrayList<SuggestedProductsUISection>?>

        // The first entry searches the term in every category; then the categories named by it.
        val items = categories!!.categories!!
        assertEquals(null to "γαλα", items[0].id to items[0].term)
        // containsAll allows other categories besides c21, in any order after the first entry.
        assertTrue(items.drop(1).map { it.id }.containsAll(listOf("c21")))
        // Identifiers are compared as a set, so order and grouping into sections do not matter.
        // Every dairy product must appear, and nothing else.
        assertEquals(dairy, products!!.flatMap { it.products.orEmpty() }.map { it.identifier }.toSet())
    }

    @Test
    fun resultsForTheTermAreTheDairyProducts() {
        // Starts at 0 with both nullable filters unset and the default sorting, whose API term is
        // score|desc.
        val filtering = KmmSearchResultsRepository.SearchFiltering(0, null, null, SearchResultsSortingType.DEFAULT)
        @Suppress("UNCHECKED_CAST")
        val sections = awaitMain { report ->
            KmmSearchResultsRepository().getSearchResults("γαλα", filtering, { s, _, _ -> report(s) }, report)
        } as ArrayList<ProductsSectionModel>

        // Sections may hold items other than products, so only ProductModelV3 entries are kept
        // before their skus are compared.
        val skus = sections.flatMap { it.items }.filterIsInstance<ProductModelV3>().map { it.sku }
        assertEquals(dairy, skus.toSet())
    }
}
