/*
 * Fetches product and offer details for the details screen and writes cart changes to DBCartPrefs.
 * Network calls run in coroutines launched on MainScope with the repository's coroutineContext.
 * They report through completion or error callbacks, switching to Dispatchers.Main before handling
 * results. The two single-item fetches retry only on request timeouts. An offer passes through the
 * cart sync first; then populateMissingFields fills its contained products from a batch fetch by
 * sku before the caller receives it. The lowest-price lookup uses a 30-day window in Europe/Athens
 * time, and a failed lookup produces no callback.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.preciseMultiply
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct
import gr.valdato.kmmsharedmodule.communication.domainResponses.ProductsResponse
import gr.valdato.kmmsharedmodule.enums.UnitOfMeasurementEnum
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs
import gr.valdato.kmmsharedmodule.utils.getPriceForCartQuantityDouble
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.transformToCartOffer
import gr.valdato.kmmsharedmodule.utils.transformToCartProduct
import io.ktor.client.plugins.HttpRequestTimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

private const val DEFAULT_TIMEZONE_ID = "Europe/Athens"

/**
 * coroutineContext defaults to Dispatchers.IO and is where the launched network calls run; api
 * defaults to KmmApiServicesImpl and can be passed in.
 */
class KmmProductDetailsRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Batch fetch of full products by sku, run through the base class performRequest, which
     * receives both callbacks.
     */
    private fun getProductsBySku(
        skus: List<String>,
        completionBlock: ((response: ProductsResponse) -> Unit),
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(completionBlock, errorBlock) {
            api.productsApiServices().getProductsBySkus(skus)
        }
    }

    /**
     * Copies name (from displayName), image (from primaryImage) and quantity from the fetched full
     * products into the matching products of response. It then passes that same, now mutated,
     * response to completionBlock. useGroups chooses between products inside groups and the
     * top-level products list. Products whose sku is not among the fetched ones keep their values.
     */
    fun populateMissingFields(
        skus: List<String>,
        response: OfferModelV3,
        completionBlock: ((response: OfferModelV3) -> Unit),
        useGroups: Boolean = true,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        getProductsBySku(skus, { fullProductsResponse ->
            response.apply {
                // associateBy keeps the last product for a repeated sku. A null products list
                // skips every copy, but completionBlock still runs.
                val fullProducts = fullProductsResponse.products?.associateBy { it.sku }
                if (useGroups) {
                    groups?.forEach { group ->
                        group.products?.forEach { product ->
                            fullProducts?.get(product.sku)?.let { fullProduct ->
                                product.name = fullProduct.displayName
                                product.image = fullProduct.primaryImage
                                product.quantity = fullProduct.quantity
                            }
                        }
                    }
                } else {
                    products?.forEach { product ->
                        fullProducts?.get(product.sku)?.let { fullProduct ->
                            product.name = fullProduct.displayName
                            product.image = fullProduct.primaryImage
                            product.quantity = fullProduct.quantity
                        }
                    }
                }
            }
            completionBlock.invoke(response)
        }, errorBlock)
    }

    /**
     * Sets the offer's cartQuantity, then edits the stored cart offer for its id, or one built
     * through transformToCartOffer when none is stored. The quantity and the per-group selected
     * products are copied onto it. It is saved when target.quantity.greaterThan(0) holds and
     * removed otherwise.
     */
    fun changeCartOffer(offerModel: OfferModelV3?, cartQuantity: Int) {
        offerModel?.cartQuantity = cartQuantity

        // save on cart list
        var target = DBCartPrefs.getCartOfferByOfferId(offerModel?.id)

        if (target == null) {
            target = offerModel?.transformToCartOffer()
        }

        target?.quantity = cartQuantity
        target?.selectedProducts = offerModel?.cartSelectedProductsPerGroup

        if (target != null && target.quantity.greaterThan(0)) {
            DBCartPrefs.addOrUpdateCartOffer(target)
        } else {
            DBCartPrefs.removeCartOffer(target)
        }
    }

    /**
     * Same flow for a product, keyed by sku. The stored item takes the quantity, the single
     * selected option wrapped in a list (or null), the comment and the price from
     * getPriceForCartQuantityDouble. A cartQuantity above 0 saves it; 0 or less also clears the
     * model's cartOptions before the removal.
     */
    fun changeCartProduct(
        productModel: ProductModelV3?,
        cartQuantity: Int,
        myoOption: MakeYourOwnOptionsModel?,
        comment: String?
    ) {
        // Any non-null comment, even an empty string, sends the USER_LEFT_PRODUCT_COMMENT event.
        if (comment != null) {
            KmmCommunication.firebase?.sendEvent("USER_LEFT_PRODUCT_COMMENT")
        }

        productModel?.cartQuantity = cartQuantity

        //save on cart list
        var target = DBCartPrefs.getCartProductBySku(productModel?.sku)

        if (target == null) {
            target = productModel?.transformToCartProduct()
        }

        target?.quantity = cartQuantity
        target?.options = myoOption?.let { arrayListOf(it) }
        target?.comments = comment
        target?.price = productModel?.getPriceForCartQuantityDouble()

        if (cartQuantity > 0) {
            DBCartPrefs.addOrUpdateCartProduct(target)
        } else {
            productModel?.cartOptions = null
            DBCartPrefs.removeCartProduct(target)
        }
    }

    /**
     * Builds a from/to date window ending today in Europe/Athens time and fetches the price
     * history for id. It then calls completionBlock on Dispatchers.Main with the formatted lowest
     * non-zero price. A failed request, an empty history or no usable price means completionBlock
     * is never called.
     */
    internal fun getLowestPriceOfProductInLast30Days(
        id: String?,
        unitOfMeasurement: String?,
        isWeighted: Boolean,
        stepToUom: Double?,
        completionBlock: (String) -> Unit
    ) {
        try {
            // date to: today in the Europe/Athens time zone
            val instant = Clock.System.now()
            val time = TimeZone.of("Europe/Athens")
            val zonedDatetimeTo = instant.toLocalDateTime(time)
            // Dates are written as year-month-day with two-digit month and day, so month 3 and day
            // 7 become 03 and 07.
            val dateTo =
                "${zonedDatetimeTo.year}-${zonedDatetimeTo.monthNumber.toString().padStart(
                    2,
                    '0'
                )}-${zonedDatetimeTo.dayOfMonth.toString().padStart(2, '0')}"

            // Subtracting 30 DAY units in the given time zone moves back 30 calendar days rather
            // than a fixed number of hours.
            val minus = Clock.System.now().minus(30, DateTimeUnit.DAY, time)

            // date from: 30 days ago in the Europe/Athens time zone
            val zonedDateTimeFrom = minus.toLocalDateTime(time)

            val dateFrom =
                "${zonedDateTimeFrom.year}-${zonedDateTimeFrom.monthNumber.toString().padStart(
                    2,
                    '0'
                )}-${zonedDateTimeFrom.dayOfMonth.toString().padStart(2, '0')}"

            MainScope().launch(coroutineContext) {
                val priceHistory =
                    kotlin.runCatching {
                        api.productsApiServices().getPriceHistoryForProduct(
                            id = id.orEmpty(),
                            dateFrom = dateFrom,
                            dateTo = dateTo
                        )
                    }.getOrNull()
                // Null and zero prices are dropped before taking the minimum. The minimum is
                // multiplied by 0.01, so 249 reaches prettifyPrice as 2.49.
                priceHistory?.filter { it.price != null && it.price != 0 }
                    ?.mapNotNull { it.price }?.minOrNull()?.let { lowestPrice ->
                        withContext(Dispatchers.Main) {
                            val price = prettifyPrice(preciseMultiply(lowestPrice, 0.01))
                            // The upper-cased unit is matched against the KG, LT and PIECE uom
                            // values to pick their shortcuts; any other unit is used as given, and
                            // a null unit falls back to the PIECE shortcut. The suffix is
                            // lower-cased and appended after the euro sign and a slash.
                            if (isWeighted) {
                                // Weighted products show the price per unit of measurement
                                val shortcut = when (unitOfMeasurement?.uppercase()) {
                                    UnitOfMeasurementEnum.KG.uom -> UnitOfMeasurementEnum.KG.uomShortcut
                                    UnitOfMeasurementEnum.LT.uom -> UnitOfMeasurementEnum.LT.uomShortcut
                                    UnitOfMeasurementEnum.PIECE.uom -> UnitOfMeasurementEnum.PIECE.uomShortcut
                                    else -> unitOfMeasurement ?: UnitOfMeasurementEnum.PIECE.uomShortcut
                                }
                                val shortUom = shortcut.lowercase()
                                // An empty formatted price produces no callback in either branch.
                                if (price.isNotEmpty()) completionBlock("$price€/$shortUom")
                            } else if (price.isNotEmpty()) {
                                completionBlock("$price€")
                            }
                        }
                    }
            }
        } catch (e: Exception) {
            println("getLowestPriceOfProductInLast30Days" + e.message)
        }
    }

    /**
     * Fetches an offer and passes it through DBCartPrefs.syncV3OfferWithCart. Its skus come from
     * the top-level products, or else from the groups, and go to populateMissingFields with the
     * matching useGroups value. Only HttpRequestTimeoutException is retried: retryNumber starts at
     * 1 and a new attempt is made while it is below 3, so there are at most three attempts. Other
     * failures, and a third timeout, go to errorBlock.
     */
    fun getOfferById(
        id: String,
        completionBlock: ((OfferModelV3) -> Unit),
        errorBlock: (error: KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                api.productsApiServices().getOfferV3ById(id)
            }.onSuccess { response ->
                withContext(Dispatchers.Main) {
                    // Skus are read from response, while the sync result offer is what gets filled
                    // and handed to completionBlock.
                    val offer = DBCartPrefs.syncV3OfferWithCart(offer = response)
                    val allSkusInOffer = mutableListOf<String>()
                    // Top-level products take precedence; groups are used only when the products
                    // list is null or empty.
                    if (!response.products.isNullOrEmpty()) {
                        response.products?.forEach { product ->
                            product.sku?.let { allSkusInOffer.add(it) }
                        }
                        populateMissingFields(
                            allSkusInOffer, offer, completionBlock,
                            useGroups = false,
                            errorBlock
                        )
                    } else if (!response.groups.isNullOrEmpty()) {
                        response.groups?.forEach { group ->
                            group.products?.forEach { product ->
                                product.sku?.let { allSkusInOffer.add(it) }
                            }
                        }
                        populateMissingFields(
                            allSkusInOffer, offer, completionBlock,
                            useGroups = true,
                            errorBlock
                        )
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    if (it is HttpRequestTimeoutException && retryNumber < 3) {
                        //Retry to call the APi call
                        getOfferById(id, completionBlock, errorBlock, retryNumber + 1)
                    } else {
                        errorBlock.invoke(KmmErrorWrapperModel(it))
                    }
                }
            }
        }
    }

    /**
     * Fetches the full product, passes it through DBCartPrefs.syncV3ProductsWithCart and looks up
     * its MakeYourOwnProduct by sku, all before switching to Dispatchers.Main. It returns both as
     * a pair, and either may be null. Retries follow the same three-attempt timeout rule as
     * getOfferById.
     */
    fun getProductBySku(
        sku: String,
        completionBlock: ((Pair<ProductModelV3?, MakeYourOwnProduct?>) -> Unit),
        errorBlock: (error: KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
    ) {
        MainScope().launch(coroutineContext) {
            runCatching {
                api.productsApiServices().getFullProductV3BySku(sku)
            }.onSuccess { response ->
                val fullProduct = DBCartPrefs.syncV3ProductsWithCart(arrayListOf(response))
                val product: ProductModelV3? = fullProduct?.firstOrNull()
                val productMyo = DBMyoPrefs.getMyoProductBySku(product?.sku)
                withContext(Dispatchers.Main) {
                    completionBlock.invoke(Pair(first = product, second = productMyo))
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    if (it is HttpRequestTimeoutException && retryNumber < 3) {
                        //Retry to call the APi call
                        getProductBySku(sku, completionBlock, errorBlock, retryNumber + 1)
                    } else {
                        errorBlock.invoke(KmmErrorWrapperModel(it))
                    }
                }
            }
        }
    }

}
