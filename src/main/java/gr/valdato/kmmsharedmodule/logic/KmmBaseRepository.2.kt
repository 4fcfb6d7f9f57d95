package gr.valdato.kmmsharedmodule.logic

import fn.c1_2
import fn.p0_2
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.utils.greaterThan
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class KmmBaseRepository {
    /* -------------------- */
    /* -- Initialization -- */
    /* -------------------- */

    companion object {
        const val HTTP_STATUS_200 = 200
        const val HTTP_STATUS_401 = 401
        const val HTTP_STATUS_503 = 503

        val intendedCancellationException = CancellationException("INTENDED_CANCELLATION")
    }

    /**
     * Every coroutine launched by this class uses this context, and subclasses may override it.
     */
    open var coroutineContext: CoroutineContext = c1_2.b()

    
    /* ----------------- */
    /* -- API Request -- */
    /* ----------------- */

    fun <ApiResponse: KmmApiBaseResponse, DomainResponse: KmmBaseResponse> performRequest(
        completionBlock: suspend (DomainResponse) -> Unit,
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
        request: suspend () -> ApiResponse,
    ): Job =
        p0_2.b()
            .launch(context = coroutineContext) {
                baseApiCallWithRetries(
                    completionBlock = completionBlock,
                    errorBlock = errorBlock,
                    retryNumber = retryNumber,
                    request = request
                )
            }

    private suspend fun <ApiResponse: KmmApiBaseResponse, DomainResponse: KmmBaseResponse> baseApiCallWithRetries(
        completionBlock: suspend (DomainResponse) -> Unit,
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
        request: suspend () -> ApiResponse,
    ) {
        val result = runCatching { request() }

        result.onSuccess { response ->
            if (response.error != null) {
                runErrorBlock(errorBlock = errorBlock, errorModel = KmmErrorWrapperModel(response.error?.transform()))
            } else {
                runCompletionBlock(completionBlock = completionBlock, apiResponse = response)
            }
        }

        // A successful call returns here, even one that carries an API error. Only thrown failures
        // reach the branches below.
        val exception = result.exceptionOrNull() ?: return
        println(exception)
        // Each timeout retry launches a fresh performRequest with retryNumber + 1. Starting from
        // 1, the third timeout arrives with retryNumber 3 and is reported through the else branch.
        when {
            // Timed out requests are retried, at most three attempts in total
            exception is HttpRequestTimeoutException && retryNumber < 3 ->
                performRequest(
                    completionBlock = completionBlock,
                    errorBlock = errorBlock,
                    retryNumber = retryNumber + 1,
                    request = request
                )
            // The failed response body is read as KmmApiBaseResponse to recover its API error. If
            // that read throws, the wrapper is built from null instead.
            exception is ClientRequestException ->
                runErrorBlock(
                    errorBlock = errorBlock,
                    errorModel = KmmErrorWrapperModel(
                        try {
                            exception.response.body<KmmApiBaseResponse>()
                        } catch (exception: Exception) {
                            println(exception)
                            null
                        }?.error?.transform()
                    )
                )
            else -> runErrorBlock(errorBlock = errorBlock, errorModel = KmmErrorWrapperModel(exception))
        }
    }

    private suspend fun <ApiResponse: KmmApiBaseResponse, DomainResponse: KmmBaseResponse> runCompletionBlock(
        completionBlock: suspend (DomainResponse) -> Unit,
        apiResponse: ApiResponse,
    ) {
        // The cast is unchecked, so the caller's DomainResponse must match what transform()
        // returns for this ApiResponse.
        val domainResponse: DomainResponse = apiResponse.toDomain()

        // Callbacks are switched to c1_2.c(), while the request itself runs in coroutineContext.
        withContext(context = c1_2.c()) {
            completionBlock(domainResponse)
        }
    }

    private suspend fun runErrorBlock(
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        errorModel: KmmErrorWrapperModel
    ) {
        // A 401 sets the session flag and clears the token. errorBlock runs only for the 401 that
        // still found a token, so later 401s stay silent once the token is null.
        if (errorModel.httpStatus == HTTP_STATUS_401) {
            SessionPrefs.userReceived401 = true

            UserPrefs.token?.let {
                UserPrefs.token = null

                withContext(context = c1_2.c()) {
                    errorBlock(errorModel)
                }
            }
        } else if (SessionPrefs.userReceived401 != true) {
            withContext(context = c1_2.c()) {
                errorBlock(errorModel)
            }
        }
    }

    private fun <ApiResponse: KmmApiBaseResponse, DomainResponse: KmmBaseResponse> ApiResponse.toDomain(): DomainResponse {
        return transform() as DomainResponse
    }

    /**
     * This overload has no retries and no 401 handling. It calls its blocks in the request's own
     * coroutine without switching context.
     */
    private fun <Response> performRequest(
        request: suspend () -> Response,
        responseBlock: (Response) -> Unit,
        failureBlock: (KmmErrorWrapperModel) -> Unit = {},
    ): Job =
        p0_2.b()
            .launch(context = coroutineContext) {
                runCatching { request() }
                    .onSuccess(responseBlock)
                    .onFailure { failureBlock(KmmErrorWrapperModel(it)) }
            }

    /* ---------------- */
    /* -- Categories -- */
    /* ---------------- */

    internal fun IKmmApiServices.fetchCategories(
        completionBlock: () -> Unit
    ) {
        // errorBlock also calls completionBlock, so callers finish on failure too. The stored tree
        // is replaced only on success. If a 401 suppresses errorBlock, completionBlock is never
        // called.
        performRequest(
            request = {
                getCategoriesV3()
            },
            completionBlock = {
                AppPrefs.categoriesTreeV3 = it.data
                completionBlock()
            },
            errorBlock = {
                completionBlock()
            },
        )
    }

    internal fun IKmmApiServices.fetchRootCategories(
        completionBlock: () -> Unit
    ) {
        val categoriesTreeV3 = AppPrefs.categoriesTreeV3

        // A stats failure is ignored, so completionBlock does not run in that case.
        val fetchStats: (ArrayList<CategoryModelV3>) -> Job = { rootCategories ->
            fetchCategoriesStats(
                this,
                rootCategories,
                { rootStats ->
                    AppPrefs.categoriesTreeV3 = rootCategories.getValid(rootStats)
                    // The stored tree becomes the filtered roots. Kept roots retain their sub
                    // categories because getValid returns the same instances.
                    completionBlock()
                },
                { }
            )
        }

        // A non-empty stored tree is reused as the root list, and only its stats are fetched. A
        // null root response does nothing.
        if (!categoriesTreeV3.isNullOrEmpty()) {
            fetchStats(categoriesTreeV3)
        } else {
            performRequest(
                request = { getRootCategoriesV3() },
                responseBlock = { rootCategories -> rootCategories?.let { fetchStats(it) } },
            )
        }
    }

    internal fun IKmmApiServices.fetchSubCategories(
        rootCategoryId: String?,
        completionBlock: (ArrayList<CategoryModelV3>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // A rootCategoryId with no match, or an empty cached list, leads to a network fetch. A
        // null response is reported as a default KmmErrorWrapperModel.
        val storedSubCategories = AppPrefs.categoriesTreeV3
            ?.firstOrNull { it.id == rootCategoryId }
            ?.subCategories

        val fetchStats: (ArrayList<CategoryModelV3>) -> Job = { subCategories ->
            fetchCategoriesStats(
                this,
                subCategories,
                { subStats ->
                    val validSubCategories = subCategories.getValid(subStats)
                    val categoriesTreeV3 = AppPrefs.categoriesTreeV3
                    // The tree is mutated in place and then assigned back. If rootCategoryId is
                    // not in the stored tree, nothing changes there, but completionBlock still
                    // gets the filtered list.
                    categoriesTreeV3?.firstOrNull { it.id == rootCategoryId }?.subCategories = validSubCategories
                    AppPrefs.categoriesTreeV3 = categoriesTreeV3
                    completionBlock(validSubCategories)
                },
                { }
            )
        }

        if (!storedSubCategories.isNullOrEmpty()) {
            fetchStats(storedSubCategories)
        } else {
            performRequest(
                request = { getSubCategoriesV3(rootCategoryId) },
                responseBlock = { subCategories ->
                    subCategories?.let(fetchStats) ?: errorBlock(KmmErrorWrapperModel())
                },
                failureBlock = errorBlock,
            )
        }
    }

    internal fun IKmmApiServices.fetchThirdCategories(
        subCategoryId: String?,
        completionBlock: (ArrayList<CategoryModelV3>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Look up the sub category inside the root category that contains it
        val storedThirdCategories = AppPrefs.categoriesTreeV3
            ?.firstOrNull { root -> root.subCategories?.firstOrNull { it.id == subCategoryId } != null }
            ?.subCategories
            ?.firstOrNull { it.id == subCategoryId }
            ?.subCategories

        val fetchStats: (ArrayList<CategoryModelV3>) -> Job = { thirdCategories ->
            fetchCategoriesStats(
                this,
                thirdCategories,
                { subStats ->
                    val validThirdCategories = thirdCategories.getValid(subStats)
                    val categoriesTreeV3 = AppPrefs.categoriesTreeV3
                    // Same in-place write as for sub categories: the result is stored only when
                    // some root holds subCategoryId.
                    categoriesTreeV3
                        ?.firstOrNull { root -> root.subCategories?.firstOrNull { it.id == subCategoryId } != null }
                        ?.subCategories
                        ?.firstOrNull { it.id == subCategoryId }
                        ?.subCategories = validThirdCategories
                    AppPrefs.categoriesTreeV3 = categoriesTreeV3
                    completionBlock(validThirdCategories)
                },
                { }
            )
        }

        if (!storedThirdCategories.isNullOrEmpty()) {
            fetchStats(storedThirdCategories)
        } else {
            // The third level uses the same endpoint as the sub categories, keyed by
            // subCategoryId.
            performRequest(
                request = { getSubCategoriesV3(subCategoryId) },
                responseBlock = { thirdCategories ->
                    thirdCategories?.let(fetchStats) ?: errorBlock(KmmErrorWrapperModel())
                },
                failureBlock = errorBlock,
            )
        }
    }

    private fun fetchCategoriesStats(
        apiServices: IKmmApiServices,
        categories: ArrayList<CategoryModelV3>,
        completionBlock: (ArrayList<CategoryStatsModel>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job =
        p0_2.b()
            .launch(context = coroutineContext) {
                // Categories without an id are left out of the stats request.
                runCatching { apiServices.getCategoriesStats(ArrayList(categories.mapNotNull { it.id })) }
                    .onSuccess(completionBlock)
                    .onFailure { errorBlock(KmmErrorWrapperModel(it)) }
            }

    // Keeps only categories with products to display and flags those with offers
    private fun ArrayList<CategoryModelV3>.getValid(
        stats: ArrayList<CategoryStatsModel>
    ): ArrayList<CategoryModelV3> =
        filter { category ->
            stats.any { it.categoryId == category.id && it.stats?.numberOfProductsToDisplay.greaterThan(0) }
        }.mapTo(ArrayList()) { category ->
            category.containsProductsWithOffer = stats.firstOrNull { it.categoryId == category.id }
                ?.stats
                ?.numberOfProductsToDisplayWithOffer
                .greaterThan(0)
            // Only the first stat entry with a matching id sets the offer flag. The kept
            // categories are the original objects, mutated in place.
            category
        }

    /* ----------- */
    /* -- Lists -- */
    /* ----------- */

    internal fun IKmmApiServices.fetchUserLists(
        completionBlock: (() -> Unit)? = null,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Post only if a user has been logged in before trying to fetch lists
        if (UserPrefs.isGuest.not()) {
            p0_2.b().launch(context = coroutineContext) {
                val userListsDTO = getUserListsV2()

                userListsDTO.error?.let { error ->
                    errorBlock(KmmErrorWrapperModel(error.transform()))
                } ?: run {
                    // Both lists are mapped from the same data in the same order, so index i
                    // refers to the same list in each. If data is null, prefs stay unchanged but
                    // completionBlock still runs.
                    val friendlyIds = userListsDTO.data?.map { it.friendlyId }
                    val lists = userListsDTO.data?.map { it.transformToDomain() }

                    println("User lists have been fetched.")

                    friendlyIds?.let { AppPrefs.userListsIds = ArrayList(it) }
                    lists?.let { AppPrefs.userLists = ArrayList(it) }

                    completionBlock?.invoke()
                }
            }
        }
    }

    internal fun <T, P: PrefsListener<T>> handleListsBottomSheetClosure(
        prefsListener: P,
        closeBottomSheet: () -> Unit,
        updateState: () -> Unit
    ) {
        p0_2.b().launch(context = coroutineContext) {
            // The sheet is closed before the state is updated, both inside the launched coroutine.
            closeBottomSheet()
            updateState()
        }
    }

    internal fun IKmmApiServices.getFullOffers(
        ids: ArrayList<String>,
        areFriendlyIds: Boolean,
        onlyEligible: Boolean = false,
        allCollections: Boolean = false,
        completionBlock: (ArrayList<OfferModelV3>, KmmErrorWrapperModel?) -> Unit,
    ) {
        // Empty ids complete immediately and synchronously, with no request and no error.
        if (ids.isEmpty()) return completionBlock(arrayListOf(), null)

        performRequest(
            request = {
                if (areFriendlyIds) {
                    getOffersV3ByFriendlyIds(
                        params = GetOffersV3Params(
                            ids = ids,
                            limit = 1,
                        )
                    )
                } else {
                    // allCollections is sent only with plain ids. The friendly-id request does not
                    // pass it.
                    getOffersV3ByIds(
                        params = GetOffersV3Params(
                            ids = ids,
                            limit = 1,
                            allCollections = allCollections,
                        )
                    )
                }
            },
            completionBlock = {
                it.data?.let { offers ->
                    // Map collections and create hashmap
                    val collections = it.collections?.associateBy { it.id ?: ""}

                    // Map offers with their collection object
                    offers.forEach { offer ->
                        offer.collection = offer.collectionId?.let { id -> collections?.get(id) }
                    }

                    // Collections without an id are keyed under an empty string, and an offer with
                    // a null collectionId gets no collection. onlyEligible is applied here on the
                    // client, so offers whose isEligible is null are dropped. Missing data yields
                    // an empty list with a default error model.
                    completionBlock(
                        if (onlyEligible) ArrayList(offers.filter { offer -> offer.isEligible == true }) else offers,
                        null
                    )
                } ?: run {
                    completionBlock(arrayListOf(), KmmErrorWrapperModel())
                }
            },
            errorBlock = {
                completionBlock(arrayListOf(), it)
            },
        )
    }

    internal fun IKmmApiServices.getUser(
        completionBlock: (user: UserModel) -> Unit,
        errorBlock: (errorModel: KmmErrorWrapperModel) -> Unit
    ) {
        // If the response has no data, neither completionBlock nor errorBlock is called.
        performRequest(
            request = {
                getUserV2()
            },
            completionBlock = {
                it.data?.let { user ->
                    completionBlock(user.toUserModel())
                }
            },
            errorBlock = errorBlock
        )
    }

    internal fun IKmmApiServices.getFullProducts(
        skus: ArrayList<String>,
        onlyEligible: Boolean = false,
        onlyForSelectedCollections: Boolean = false,
        completionBlock: (ArrayList<ProductModelV3>, KmmErrorWrapperModel?) -> Unit,
    ) {
        // Empty skus complete immediately with no request. Unlike getFullOffers, onlyEligible is
        // sent to the server rather than filtered here.
        if (skus.isEmpty()) return completionBlock(arrayListOf(), null)

        performRequest(
            request = {
                getProductsV3BySkus(
                    params = GetProductsV3Params(
                        ids = skus,
                        onlyEligible = onlyEligible,
                        onlyForSelectedCollections = onlyForSelectedCollections,
                    )
                )
            },
            completionBlock = { productsDTO ->
                productsDTO.data?.let { products ->
                    if (!onlyForSelectedCollections) {
                        // Map offers and create hashmap
                        val offers = productsDTO.offers?.associateBy { it.id ?: ""}

                        // Map products with their offer object
                        products.forEach { product ->
                            product.offer = product.offerId?.let { id -> offers?.get(id) }
                        }
                    }

                    // Offers are linked to products only when onlyForSelectedCollections is false.
                    // Otherwise each product's offer stays as received.
                    completionBlock(products, null)
                } ?: completionBlock(arrayListOf(), KmmErrorWrapperModel())
            },
            errorBlock = { completionBlock(arrayListOf(), it) },
        )
    }

}
