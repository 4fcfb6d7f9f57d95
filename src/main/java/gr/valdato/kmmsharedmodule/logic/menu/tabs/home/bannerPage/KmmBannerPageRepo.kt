/*
 * Turns a home banner's landing page into product sections. It first resolves two identifier
 * lists, then fetches offers by friendly id and products by sku, and merges each result into
 * sections the caller already holds. getProductsIdentifiers either reads the identifiers straight
 * from the landing page or downloads a CSV on the IO dispatcher and parses it, retrying on
 * timeouts. fetchOffers and fetchProducts each wrap one API call in the base repository's
 * performRequest, sync the returned items through DBCartPrefs and then build sections from them.
 * Results reach the caller only through the callbacks, and the class keeps no fields beyond the
 * injected api and coroutine context.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.ProductsGroupBy
import gr.valdato.kmmsharedmodule.utils.buildProductsSections
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsForOffers
import gr.valdato.kmmsharedmodule.utils.getIdentifiers

import io.ktor.client.plugins.HttpRequestTimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.OffersResponseV3
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3

/**
 * coroutineContext overrides the base repository's member and defaults to Dispatchers.IO; api
 * defaults to KmmApiServicesImpl, but any IKmmApiServices can be passed in.
 */
class KmmBannerPageRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
): KmmBaseRepository() {

    /*  -------------------------------------
        :::: E1 Single Shot API Requests
        ------------------------------------- */

    fun fetchOffers(
        friendlyIds: ArrayList<String>?,
        groupByCategory: Boolean,
        currentSections: ArrayList<ProductsSectionModel>,
        completionBlock: (ArrayList<ProductsSectionModel>)->Unit
    ){
        // A null or empty list sends no request and returns currentSections unchanged through the
        // else branch.
        if(!friendlyIds.isNullOrEmpty()) {
            // Failures are not reported here: errorBlock hands back currentSections, so the caller
            // gets the same list as when no ids are given and cannot tell the two cases apart.
            performRequest(
                request = {
                    api.productsApiServices().getOffersV3ByFriendlyIds(
                        friendlyIds,
                        0,
                        null,
                        onePageResults = true
                    )
                },
                errorBlock = {
                    completionBlock(currentSections)
                },
                completionBlock = { offers: OffersResponseV3 ->
                    val products = DBCartPrefs.syncV3OffersWithCart(offers.data)
                    completionBlock.invoke(
                        if (groupByCategory)
                            buildProductsSectionsForOffers(
                                products,
                                currentProductsSections = currentSections,
                                groupBy = ProductsGroupBy.ROOT
                            )
                        else buildProductsSections(
                            products,
                            currentProductsSections = currentSections,
                            groupBy = ProductsGroupBy.NONE
                        )
                    )
                }
            )
        } else {
            completionBlock.invoke(currentSections)
        }
    }

    fun fetchProducts(
        skus: ArrayList<String>?,
        groupByCategory: Boolean,
        currentSections: ArrayList<ProductsSectionModel>,
        completionBlock: (ArrayList<ProductsSectionModel>)->Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // Unlike fetchOffers, this method forwards failures to errorBlock. As there, a null or empty
        // skus list sends no request. groupByCategory picks ROOT grouping for offers, and NONE
        // otherwise.
        if (skus.isNullOrEmpty()) return completionBlock.invoke(currentSections)
        // The sections are built from what DBCartPrefs.syncV3ProductsWithCart returns, not from
        // the raw response data, and they are built on top of currentSections rather than
        // replacing them.
        performRequest(
            request = {
                api.productsApiServices().getProductsV3BySkus(
                    skus = skus,
                    onlyEligible = true,
                    onlyForSelectedCollections = true
                )
            },
            errorBlock = errorBlock,
            completionBlock = { products: ProductsResponseV3 ->
                val products = DBCartPrefs.syncV3ProductsWithCart(products.data)
                completionBlock.invoke(
                    if (groupByCategory)
                        buildProductsSectionsForOffers(
                            products,
                            currentProductsSections = currentSections,
                            groupBy = ProductsGroupBy.ROOT
                        )
                    else buildProductsSections(
                        products,
                        currentProductsSections = currentSections,
                        groupBy = ProductsGroupBy.NONE
                    )
                )
            }
        )
    }

    /*  ------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        :::: F: Base
        ------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */

    /*
    *   Takes the identifiers from the landing page products, or else loads them from its CSV file,
    *   retrying on request timeouts up to the third attempt
    * */
    fun getProductsIdentifiers(
        landingPage: HomepageConfig.BannerItem.LandingPage?,
        completionBlock: (ArrayList<String>, ArrayList<String>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1
    ) {
        // Inline products take precedence over csvUrl. If there are no products and csvUrl is null
        // or empty, completionBlock gets two empty lists.
        if(!landingPage?.products.isNullOrEmpty()) {
            // getIdentifiers yields a Pair whose first and second lists go to completionBlock in
            // that order; this path calls back at once on the caller's thread, unlike the CSV
            // path.
            val ids = landingPage?.products.getIdentifiers()
            completionBlock.invoke(ids.first, ids.second)
        } else if(landingPage?.csvUrl != null && landingPage?.csvUrl?.isNotEmpty() == true) {
            // The download runs on Dispatchers.IO inside a new MainScope, and both outcomes switch
            // to Dispatchers.Main before any callback runs.
            MainScope().launch(Dispatchers.IO) {
                runCatching {
                    api.lucentApiServices().getProductsAndOffersStringFromCsvFile(landingPage.csvUrl)
                }.onSuccess {
                    withContext(Dispatchers.Main) {
                        // The CSV body is split into lines before getIdentifiers parses it; a null
                        // body reaches getIdentifiers as a null receiver.
                        val ids = it?.lines().getIdentifiers()
                        completionBlock.invoke(ids.first, ids.second)
                    }
                }.onFailure {
                    withContext(Dispatchers.Main) {
                        // For example, retryNumber starts at 1, so timeouts on attempts 1 and 2
                        // retry with 2 and 3, while a timeout on attempt 3 goes to errorBlock; any
                        // other failure goes to errorBlock at once.
                        if(it is HttpRequestTimeoutException && retryNumber < 3) {
                            // The retry re-enters this method with the same callbacks, so it
                            // checks the landing page again and launches a new coroutine for the
                            // next download.
                            getProductsIdentifiers(landingPage, completionBlock, errorBlock, retryNumber + 1)
                        } else {
                            // The Throwable is wrapped in KmmErrorWrapperModel, and the number of
                            // attempts made is not passed along.
                            errorBlock.invoke(KmmErrorWrapperModel(it))
                        }
                    }
                }
            }
        } else {
            completionBlock.invoke(arrayListOf(), arrayListOf())
        }
    }

}
