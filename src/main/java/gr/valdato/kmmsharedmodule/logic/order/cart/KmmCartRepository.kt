/*
 * Loads the cart's products and offers from the server, reconciles them with the cart stored in
 * DBCartPrefs, and builds the sections the cart screen shows; it also fetches the
 * promoted-products config and the promoted items themselves. In getCartProductsAndOffers, stored
 * SKUs go to getAllCartProducts, which fetches every page through getCartProductsRecursive and
 * getCartProductsPage into one shared list. Stored entries missing from that list are removed, and
 * duplicates are resolved by collection in filterOrderProducts. Offers are then fetched and merged
 * in. Results arrive only through callbacks, and DBCartPrefs and UserPrefs are the state read and
 * changed along the way.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.configs.CartPromotedProductsConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductsSectionModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.CatalogPromotedProductsSectionsGroupType
import gr.valdato.kmmsharedmodule.utils.buildCatalogPromotedProductsSections
import gr.valdato.kmmsharedmodule.utils.buildCartProductsSections
import gr.valdato.kmmsharedmodule.utils.getIdentifiers
import gr.valdato.kmmsharedmodule.utils.greaterThan
import io.ktor.client.plugins.HttpRequestTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The api parameter defaults to KmmApiServicesImpl, but any IKmmApiServices can be passed in;
 * every network call in the class goes through it.
 */
class KmmCartRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Groups the products by SKU. A SKU with one product is kept, but is marked unavailable if the
     * user has collections and its collectionType is not among them. A SKU with several products
     * keeps only the first one in the user's collections. Example: A(X), B(X), B(Y) with user
     * collections [Y] gives A marked unavailable and B(Y).
     */
    private fun filterOrderProducts(products: ArrayList<ProductModelV3>?): ArrayList<ProductModelV3>? {
        val productCollections = UserPrefs.productCollections
        val result = products
            ?.groupBy { it.sku }
            ?.values
            ?.mapNotNull { groupedProducts ->
                if (groupedProducts.size == 1) {
                    groupedProducts[0].apply {
                        if (productCollections != null && !productCollections.contains(collectionType)) {
                            isAvailable = false
                        }
                    }
                } else {
                    // If no variant matches, or the user has no collections, find returns null and
                    // mapNotNull drops the SKU entirely.
                    groupedProducts.find {
                        productCollections?.contains(it.collectionType) == true
                    }
                }
            }
            ?.let { filteredList ->
                ArrayList(filteredList)
            }
        // The list returned is the one from syncV3ProductsWithCart, after its prices have been
        // applied to the stored cart products.
        return DBCartPrefs.run {
            syncV3ProductsWithCart(result).apply {
                updatePricesOfCartProducts(this)
            }
        }
    }

    private fun getCartProductsPage(
        pageNumber: Int,
        skus: ArrayList<String>,
        completionBlock: (ProductsResponseV3) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(
            completionBlock = completionBlock,
            errorBlock = errorBlock
        ) {
            api.productsApiServices().getCartProducts(
                pageNumber = pageNumber,
                skus = skus
            )
        }
    }

    /**
     * Pages start at 0, and each page's items are appended to the same allCartProducts list. With
     * totalPages 3, pages 0, 1 and 2 are requested, and after page 2 the check 3 > 3 fails and
     * completion fires. A null totalPages counts as 0, so only the first page is read. An error on
     * any page goes to errorBlock, and the accumulated pages are never delivered.
     */
    private fun getCartProductsRecursive(
        pageNumber: Int,
        skus: ArrayList<String>,
        allCartProducts: ArrayList<ProductModelV3>,
        completionBlock: (ArrayList<ProductModelV3>?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        getCartProductsPage(
            pageNumber = pageNumber,
            skus = skus,
            completionBlock = { response ->
                allCartProducts.addAll(response.data ?: arrayListOf())
                if ((response.totalPages ?: 0) > (pageNumber + 1)) {
                    getCartProductsRecursive(
                        pageNumber = pageNumber + 1,
                        skus = skus,
                        allCartProducts = allCartProducts,
                        completionBlock = {
                            completionBlock(it)
                        },
                        errorBlock = {
                            errorBlock(it)
                        }
                    )
                } else {
                    completionBlock(allCartProducts)
                }
            },
            errorBlock = {
                errorBlock(it)
            }
        )
    }

    private fun getAllCartProducts(
        skus: ArrayList<String>,
        completionBlock: (ArrayList<ProductModelV3>?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        val allCartProducts: ArrayList<ProductModelV3> = arrayListOf()
        // An empty cart skips the network and completes at once with an empty, non-null list.
        if (skus.isNotEmpty()) {
            getCartProductsRecursive(
                pageNumber = 0,
                skus = skus,
                allCartProducts = allCartProducts,
                completionBlock = {
                    completionBlock(it)
                },
                errorBlock = {
                    errorBlock(it)
                }
            )
        } else {
            completionBlock(allCartProducts)
        }
    }

    /**
     * Each item counts as volume times cartQuantity, with a volume that is not greater than zero
     * treated as 1. When an item has a product, its offer is ignored. Example: a product with
     * volume 0.5 and quantity 4 adds 2.0, and an offer with volume 0 and quantity 3 adds 3.
     */
    fun calculateCartVolume(
        orderProductsSections: ArrayList<OrderProductsSectionModel>?
    ): Double {
        var totalVolume = 0.0

        orderProductsSections?.forEach {
            it.items?.forEach {
                if (it.product != null) {
                    val volume = if (it.product?.volume.greaterThan(0)) it.product?.volume
                    else 1

                    totalVolume += (volume ?: 0) * (it.product?.cartQuantity ?: 0)
                } else if (it.offer != null) {
                    val volume = if (it.offer?.volume.greaterThan(0)) it.offer?.volume
                    else 1

                    totalVolume += (volume ?: 0) * (it.offer?.cartQuantity ?: 0)
                }
            }
        }

        return totalVolume
    }

    fun fetchCartPromotedProductsConfig(
        retryNumber: Int = 1,
        completionBlock: (CartPromotedProductsConfig) -> Unit
    ) {
        // The request runs on the IO dispatcher, and both outcomes switch to Main, so
        // completionBlock is invoked on the main thread.
        MainScope().launch(Dispatchers.IO) {
            runCatching {
                api.lucentApiServices().getCartPromotedProductsConfig()
            }.onSuccess { cartPromotedProductsConfig ->
                withContext(Dispatchers.Main) {
                    completionBlock(cartPromotedProductsConfig)
                }
            }.onFailure { exception ->
                withContext(Dispatchers.Main) {
                    when {
                        // Timeouts are retried until the third attempt
                        exception is HttpRequestTimeoutException && retryNumber < 3 -> {
                            fetchCartPromotedProductsConfig(
                                retryNumber = retryNumber + 1,
                                completionBlock = {
                                    completionBlock(it)
                                }
                            )
                        }

                        else -> {
                            // Non-timeout failures, and a timeout on the third attempt, are only
                            // printed, so completionBlock is never called in those cases.
                            println(exception)
                        }
                    }
                }
            }
        }
    }

    fun getCartProductsAndOffers(
        completionBlock: (ArrayList<OrderProductsSectionModel>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Cart entries with a null sku or offerId are left out of the request, so they are never
        // checked against the server.
        val skus = arrayListOf<String>()
        val cartProducts = DBCartPrefs.cartProducts
        cartProducts?.forEach {
            it.sku?.let {
                skus.add(it)
            }
        }

        val offerIds = arrayListOf<String>()
        val cartOffers = DBCartPrefs.cartOffers
        cartOffers?.forEach {
            it.offerId?.let {
                offerIds.add(it)
            }
        }

        getAllCartProducts(
            skus = skus,
            completionBlock = products@{ products ->
                products?.let { nonNullProducts ->
                    val deletedProductSKUs = arrayListOf<String?>()
                    // The list gets one slot per stored product: the SKU when the server no longer
                    // returns it, otherwise null. The whole list, nulls included, is handed to
                    // removeCartProductsBySku.
                    cartProducts?.forEach { cartProduct ->
                        val matchingProduct = nonNullProducts.find { product ->
                            product.sku == cartProduct.sku
                        }
                        deletedProductSKUs.add(if (matchingProduct == null) cartProduct.sku else null)
                    }
                    // Stale products are removed before filterOrderProducts, so the sync inside it
                    // works on the pruned cart.
                    DBCartPrefs.removeCartProductsBySku(deletedProductSKUs)
                }
                val orderProducts = filterOrderProducts(products)
                // Offers are looked up by their real ids across all collections, with eligibility
                // ignored, so every offer still in the cart can be found.
                getFullOffers(
                    api = api,
                    ids = offerIds,
                    areFriendlyIds = false,
                    onlyEligible = false,
                    allCollections = true,
                    completionBlock = offers@{ offers, errorOfferResponse ->
                        errorOfferResponse?.let { errorBlock(it) }
                        // An offer error is reported first. If offers is also non-null, pruning
                        // and completion still follow, so both callbacks can fire for one call.
                        offers?.let {
                            val deletedOfferIds = arrayListOf<String?>()
                            cartOffers?.forEach { cartOffer ->
                                val matchingOffer = it.find { offer ->
                                    offer.id == cartOffer.offerId
                                }
                                deletedOfferIds.add(if (matchingOffer == null) cartOffer.offerId else null)
                            }
                            DBCartPrefs.removeCartOffersByOfferId(deletedOfferIds)
                        }
                        // When offers is null, completionBlock is never called, even though
                        // products were already fetched and pruned.
                        offers?.let {
                            val products =
                                buildCartProductsSections(
                                    products = orderProducts,
                                    offers = it
                                )
                            completionBlock(products)
                        }
                    }
                )
            },
            errorBlock = {
                errorBlock(it)
            }
        )
    }

    fun getCartPromotedProductsAndOffers(
        cartPromotedProductsConfig: CartPromotedProductsConfig,
        completionBlock: (ArrayList<ProductsSectionModel>) -> Unit,
    ) {
        // The configured identifiers are split into product SKUs and offer ids. The same
        // identifiers are passed to buildCatalogPromotedProductsSections below, which receives the
        // fetched products and offers with them.
        val (productSKUs, offerIds) = cartPromotedProductsConfig.products.getIdentifiers()

        // The offers request starts only after the products callback, so the two fetches run one
        // after the other. Errors from both are discarded, and sections are built from whatever
        // came back.
        getFullProducts(
            api = api,
            skus = productSKUs,
            onlyEligible = true,
            onlyForSelectedCollections = true,
            completionBlock = products@{ products, _ ->
                getFullOffers(
                    api = api,
                    ids = offerIds,
                    areFriendlyIds = true,
                    onlyEligible = true,
                    allCollections = false,
                    completionBlock = offers@{ offers, _ ->
                        completionBlock(
                            buildCatalogPromotedProductsSections(
                                identifiers = cartPromotedProductsConfig.products,
                                products = products,
                                offers = offers,
                                groupType = if (cartPromotedProductsConfig.groupByCategory == true) {
                                    // Grouping by root category is chosen only when
                                    // groupByCategory is exactly true; a null value falls through
                                    // to NONE.
                                    CatalogPromotedProductsSectionsGroupType.BY_ROOT_CATEGORY
                                } else {
                                    CatalogPromotedProductsSectionsGroupType.NONE
                                }
                            )
                        )
                    }
                )
            }
        )
    }
}
