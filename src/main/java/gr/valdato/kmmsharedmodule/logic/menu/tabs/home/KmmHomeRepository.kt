/*
 * Loads the homepage configuration from the API on the IO dispatcher and stores it in AppPrefs,
 * then builds home sections from it on the main thread. The completion callback fires several
 * times: first with no promoted sections, then once more per enabled promoted section after its
 * products and offers arrive. Timeouts are retried, and other failures fall back to the cached
 * configuration when one exists. The class can also look up a promoted item by identifier and sync
 * promoted items with the cart store.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.buildHomeSections
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionSortedByPosition
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import io.ktor.client.plugins.HttpRequestTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class KmmHomeRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {
    /**
     * Each later callback gets every promoted section gathered so far, so the list grows as
     * fetches finish. The order follows which fetches complete first, not the order of the
     * config's sections.
     */
    private fun returnHomeSections(completionBlock: (HomeSectionsData?) -> Unit) {
        completionBlock(AppPrefs.homepageConfig?.buildHomeSections(java.util.ArrayList()))
        val newPSections = arrayListOf<HomeSectionsData.PromotedProductsSection>()
        AppPrefs.homepageConfig?.promotedProductsSections?.forEach { section ->
            if (section.enabled == true) {
                // Items carry a "PR" (product) or "OF" (offer) marker; remember each id's position in the section
                val sectionIndexMap = java.util.HashMap<String, Int>()
                val sectionIndexMapOffers = java.util.HashMap<String, Int>()
                // A duplicate id keeps its last index, and items with neither marker are dropped.
                // For example, ["PR12","OF7","PR12"] gives products {"12"→2} and offers {"7"→1}.
                section.items?.forEachIndexed { index, item ->
                    if (item.contains("PR"))
                        sectionIndexMap[item.replace("PR", "")] = index
                    else if (item.contains("OF"))
                        sectionIndexMapOffers[item.replace("OF", "")] = index
                }
                val productIds = sectionIndexMap.keys.toCollection(java.util.ArrayList())
                val offerIds = sectionIndexMapOffers.keys.toCollection(java.util.ArrayList())
                // Offers are fetched only after products return, so one section's two lookups run
                // in sequence.
                getFullProducts(api, productIds, true, true) { products, _ ->
                    getFullOffers(api, offerIds, true, true, false) { offers, _ ->
                        products?.forEach { p -> p.position = sectionIndexMap[p.sku] }
                        offers?.forEach { o -> o.position = sectionIndexMapOffers[o.id] }
                        val productsSection = buildProductsSectionSortedByPosition(products, offers)
                        newPSections.add(HomeSectionsData.PromotedProductsSection(section.index, section.title, productsSection))
                        completionBlock(AppPrefs.homepageConfig?.buildHomeSections(newPSections))
                    }
                }
            }
        }
    }

    fun fetchHomeSections(
        completionBlock: (HomeSectionsData?) -> Unit,
        errorBlock: (KmmErrorWrapperModel?) -> Unit,
        retryNumber: Int = 1
    ) {
        // Only the network call runs on IO; every callback is switched to Main before it runs.
        MainScope().launch(Dispatchers.IO) {
            runCatching { api.lucentApiServices().getHomepageConfig() }.onSuccess {
                AppPrefs.homepageConfig = it
                withContext(Dispatchers.Main) {
                    returnHomeSections(completionBlock)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    // Retry on timeouts, otherwise fall back to the cached config if there is one
                    if (it is HttpRequestTimeoutException && retryNumber < 3) {
                        fetchHomeSections(completionBlock, errorBlock, retryNumber + 1)
                    } else if (AppPrefs.homepageConfig != null) {
                        returnHomeSections(completionBlock)
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
            }
        }
    }

    /**
     * This finds the first promoted section whose products match the identifier, then searches
     * that section again to return the item. It returns null when no section matches.
     */
    fun findPromotedProductByIdentifier(identifier: String, homeSectionsData: HomeSectionsData?): IProductType? {
        return homeSectionsData?.promotedProductsSections
            ?.firstOrNull { it.productsSection?.let { ps -> arrayListOf(ps).findByIdentifier(identifier) } != null }?.productsSection
            ?.let { arrayListOf(it).findByIdentifier(identifier) }
    }

    fun syncPromotedProductsWithCart(homeSectionsData: HomeSectionsData?) {
        homeSectionsData?.promotedProductsSections?.forEach { section ->
            section.productsSection?.items?.filterIsInstance<ProductModelV3>().apply {
                DBCartPrefs.syncV3ProductsWithCart(this)
            }
            section.productsSection?.items?.filterIsInstance<OfferModelV3>().apply {
                DBCartPrefs.syncV3OffersWithCart(this)
            }
        }
    }
}
