/*
 * Wraps network calls for the shared module: most entry points launch a coroutine in a fresh
 * MainScope on coroutineContext, run a suspend request and pass the outcome to callbacks. The
 * generic performRequest goes through baseApiCallWithRetries. That method retries timeouts by
 * launching a new request, and it turns API error fields and Ktor 4xx bodies into
 * KmmErrorWrapperModel. Results then go through runCompletionBlock or runErrorBlock on
 * Dispatchers.Main. runErrorBlock reads and writes SessionPrefs and UserPrefs, so once a 401
 * arrives, later errors stay silent. The category methods keep a three-level tree in
 * AppPrefs.categoriesTreeV3, reuse cached levels, always refetch stats, and write the filtered
 * levels back into that tree.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.domainResponses.GetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.OffersResponseV3
import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.CategoriesResponse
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Upper bound on attempts per request. retryNumber counts the attempt being made and starts at 1,
 * so with 3 the attempts are numbered 1, 2 and 3.
 */
const val MAX_RETRIES = 3

open class KmmBaseRepository {

    // Runs the request and hands its result or failure to the callbacks on the main dispatcher.
    fun <T : KmmBaseResponse> CoroutineScope.performRequest(
        request: suspend () -> T,
        completionBlock: (T?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // The coroutine inherits the receiver scope's context, so the request runs wherever that
        // scope dispatches, and cancelling that scope also stops the request.
        launch {
            runCatching { request() }
                .onSuccess { withContext(Dispatchers.Main) { completionBlock(it) } }
                .onFailure { withContext(Dispatchers.Main) { errorBlock(KmmErrorWrapperModel(it)) } }
        }
    }

    suspend fun <T : KmmBaseResponse> runCompletionBlock(completionBlock: suspend (T?) -> Unit, response: T?) {
        withContext(Dispatchers.Main) { completionBlock.invoke(response) }
    }

    /* -------------------- */
    /* -- Initialization -- */
    /* -------------------- */

    companion object {
        const val HTTP_STATUS_200 = 200
        const val HTTP_STATUS_401 = 401
        const val HTTP_STATUS_503 = 503

        /**
         * Created once with the companion, so every repository shares this one instance.
         */
        val intendedCancellationException = CancellationException("INTENDED_CANCELLATION")
    }

    /**
     * Every launch in this class combines a new MainScope with this context, so this dispatcher
     * replaces Main for the request body. The Job returned by each call is the only handle for
     * cancelling it.
     */
    open var coroutineContext: CoroutineContext = Dispatchers.Default

    
    /* ----------------- */
    /* -- API Request -- */
    /* ----------------- */

    fun <DomainResponse: KmmBaseResponse> performRequest(
        completionBlock: suspend (DomainResponse) -> Unit,
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
        request: suspend () -> KmmApiBaseResponse,
    ): Job =
        MainScope()
            .launch(context = coroutineContext) {
                // The returned Job covers only this first attempt, because a retry is started as a
                // separate launch.
                baseApiCallWithRetries(
                    completionBlock = completionBlock,
                    errorBlock = errorBlock,
                    retryNumber = retryNumber,
                    request = request
                )
            }

    private suspend fun <DomainResponse: KmmBaseResponse> baseApiCallWithRetries(
        completionBlock: suspend (DomainResponse) -> Unit,
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        retryNumber: Int = 1,
        request: suspend () -> KmmApiBaseResponse,
    ) {
        // Both thrown exceptions and response-level errors end in runErrorBlock, but they are
        // separated here: only exceptions reach the when below.
        val result = runCatching { request() }

        result.onSuccess { response ->
            if (response.error != null) {
                // The request completed, but a non-null error field still counts as a failure, so
                // completionBlock is skipped.
                runErrorBlock(errorBlock = errorBlock, errorModel = KmmErrorWrapperModel(response.error?.transform()))
            } else {
                runCompletionBlock(completionBlock = completionBlock, apiResponse = response)
            }
        }

        // On success the callback has already run above, so nothing further happens.
        val exception = result.exceptionOrNull() ?: return
        println(exception)
        when {
            // Timed out requests are retried, at most three attempts in total
            exception is HttpRequestTimeoutException && retryNumber < MAX_RETRIES ->
                performRequest(
                    completionBlock = completionBlock,
                    errorBlock = errorBlock,
                    retryNumber = retryNumber + 1,
                    request = request
                )
            // The error body is decoded as KmmApiBaseResponse to read its error field. If decoding
            // throws, the wrapper is built from null rather than from the exception.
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

    private suspend fun <DomainResponse: KmmBaseResponse> runCompletionBlock(
        completionBlock: suspend (DomainResponse) -> Unit,
        apiResponse: KmmApiBaseResponse,
    ) {
        // The cast is unchecked, so the caller's type argument must match what transform() returns
        // for this response. A mismatch only fails where completionBlock uses the value.
        val domainResponse: DomainResponse = apiResponse.toDomain()

        // Callbacks are switched to Dispatchers.Main, while the request itself runs in coroutineContext.
        withContext(context = Dispatchers.Main) {
            completionBlock(domainResponse)
        }
    }

    suspend fun runErrorBlock(
        errorBlock: suspend (KmmErrorWrapperModel) -> Unit,
        errorModel: KmmErrorWrapperModel
    ) {
        // A 401 sets the session flag and reports only if a token was still stored, clearing it. A
        // second 401 finds the token null and stays silent.
        if (errorModel.httpStatus == HTTP_STATUS_401) {
            SessionPrefs.userReceived401 = true

            UserPrefs.token?.let {
                UserPrefs.token = null

                withContext(context = Dispatchers.Main) {
                    errorBlock(errorModel)
                }
            }
        } else if (SessionPrefs.userReceived401 != true) {
            withContext(context = Dispatchers.Main) {
                errorBlock(errorModel)
            }
        }
    }

    private fun <DomainResponse: KmmBaseResponse> KmmApiBaseResponse.toDomain(): DomainResponse {
        return transform() as DomainResponse
    }

    /**
     * Unlike the generic overload, callbacks here stay on coroutineContext instead of switching to
     * Main, and the default failureBlock ignores failures.
     */
    private fun <Response> performRequest(
        request: suspend () -> Response,
        responseBlock: (Response) -> Unit,
        failureBlock: (KmmErrorWrapperModel) -> Unit = {},
    ): Job =
        MainScope()
            .launch(context = coroutineContext) {
                runCatching { request() }
                    .onSuccess(responseBlock)
                    .onFailure { failureBlock(KmmErrorWrapperModel(it)) }
            }

    /* ---------------- */
    /* -- Categories -- */
    /* ---------------- */

    internal fun fetchCategories(
        api: IKmmApiServices,
        completionBlock: () -> Unit
    ) {
        performRequest<CategoriesResponse>(
            request = {
                requestCategories(api)
            },
            completionBlock = {
                processCategories(it, completionBlock)
            },
            errorBlock = {
                onCategoriesError(it, completionBlock)
            },
        )
    }

    internal fun fetchRootCategories(
        api: IKmmApiServices,
        completionBlock: () -> Unit
    ) {
        // A cached root list is reused as is, but its stats are fetched again every time.
        val categoriesTreeV3 = AppPrefs.categoriesTreeV3

        // A stats failure is only printed, so completionBlock does not run in that case.
        val fetchStats: (ArrayList<CategoryModelV3>) -> Job = { rootCategories ->
            fetchCategoriesStats(
                api,
                rootCategories,
                { rootStats ->
                    AppPrefs.categoriesTreeV3 = rootCategories.getValid(rootStats)
                    // The filtered roots are stored before the caller is notified, so
                    // completionBlock sees the updated tree.
                    completionBlock()
                },
                { printValue(it) }
            )
        }

        // Both a null tree and an empty tree lead to a network request.
        if (!categoriesTreeV3.isNullOrEmpty()) {
            fetchStats(categoriesTreeV3)
        } else {
            // A null result, or a failed request under the default failureBlock, ends without
            // calling completionBlock.
            performRequest(
                request = { requestRootCategories(api) },
                responseBlock = { rootCategories -> rootCategories?.let { fetchStats(it) } },
            )
        }
    }

    internal fun fetchSubCategories(
        api: IKmmApiServices,
        rootCategoryId: String?,
        completionBlock: (ArrayList<CategoryModelV3>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // A null rootCategoryId matches a root whose id is also null.
        val storedSubCategories = AppPrefs.categoriesTreeV3
            ?.firstOrNull { it.id == rootCategoryId }
            ?.subCategories

        val fetchStats: (ArrayList<CategoryModelV3>) -> Job = { subCategories ->
            fetchCategoriesStats(
                api,
                subCategories,
                { subStats ->
                    val validSubCategories = subCategories.getValid(subStats)
                    val categoriesTreeV3 = AppPrefs.categoriesTreeV3
                    // This changes the matching root inside the tree that was read, then assigns
                    // the whole tree back so it is stored. If no root matches, the tree is stored
                    // unchanged.
                    categoriesTreeV3?.firstOrNull { it.id == rootCategoryId }?.subCategories = validSubCategories
                    AppPrefs.categoriesTreeV3 = categoriesTreeV3
                    completionBlock(validSubCategories)
                },
                KmmBaseRepositoryFetchSubCategoriesFetchStats12
            )
        }

        if (!storedSubCategories.isNullOrEmpty()) {
            fetchStats(storedSubCategories)
        } else {
            performRequest(
                request = { requestSubCategories(api, rootCategoryId) },
                responseBlock = { subCategories ->
                    subCategories?.let(fetchStats) ?: errorBlock(KmmErrorWrapperModel())
                },
                failureBlock = errorBlock,
            )
        }
    }

    internal fun fetchThirdCategories(
        api: IKmmApiServices,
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
                api,
                thirdCategories,
                { subStats ->
                    val validThirdCategories = thirdCategories.getValid(subStats)
                    val categoriesTreeV3 = AppPrefs.categoriesTreeV3
                    // This repeats the two-level lookup from above, so the write reaches the same
                    // node the cache was read from. If no sub category matches, nothing is
                    // replaced.
                    categoriesTreeV3
                        ?.firstOrNull { root -> root.subCategories?.firstOrNull { it.id == subCategoryId } != null }
                        ?.subCategories
                        ?.firstOrNull { it.id == subCategoryId }
                        ?.subCategories = validThirdCategories
                    AppPrefs.categoriesTreeV3 = categoriesTreeV3
                    completionBlock(validThirdCategories)
                },
                KmmBaseRepositoryFetchThirdCategoriesFetchStats12
            )
        }

        if (!storedThirdCategories.isNullOrEmpty()) {
            fetchStats(storedThirdCategories)
        } else {
            performRequest(
                request = { api.fetchThirdCategories(subCategoryId) },
                responseBlock = { thirdCategories ->
                    thirdCategories?.let(fetchStats) ?: errorBlock(KmmErrorWrapperModel())
                },
                failureBlock = errorBlock,
            )
        }
    }

    /**
     * Starts its own Job on coroutineContext, so the callbacks passed to it run on that context,
     * not on Main.
     */
    private fun fetchCategoriesStats(
        apiServices: IKmmApiServices,
        categories: ArrayList<CategoryModelV3>,
        completionBlock: (ArrayList<CategoryStatsModel>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job =
        MainScope()
            .launch(context = coroutineContext) {
                // The receiver is the launched scope, so this is the request body, not this member.
                this.fetchCategoriesStats(apiServices, categories, completionBlock, errorBlock)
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
            // The category objects are changed in place and reused in the new list, so the flag
            // also appears in any list that still holds them. Only the first stats entry per id
            // sets the flag, while any matching entry can keep the category.
            category
        }

    /* ----------- */
    /* -- Lists -- */
    /* ----------- */

    internal fun fetchUserLists(
        api: IKmmApiServices,
        completionBlock: (() -> Unit)? = null,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Post only if a user has been logged in before trying to fetch lists
        if (UserPrefs.isGuest.not()) {
            MainScope().launch(context = coroutineContext) {
                api.fetchUserLists(completionBlock, errorBlock)
            }
        }
    }

    internal fun <T, P: PrefsListener<T>> handleListsBottomSheetClosure(
        prefsListener: P,
        closeBottomSheet: () -> Unit,
        updateState: () -> Unit
    ) {
        MainScope().launch(context = coroutineContext) {
            kmmBaseRepositoryHandleListsBottomSheetClosure1(prefsListener, closeBottomSheet, updateState)
        }
    }

    internal fun getFullOffers(
        api: IKmmApiServices,
        ids: ArrayList<String>,
        areFriendlyIds: Boolean,
        onlyEligible: Boolean = false,
        allCollections: Boolean = false,
        completionBlock: (ArrayList<OfferModelV3>?, KmmErrorWrapperModel?) -> Unit,
    ) {
        // Empty input returns at once, with an empty list and no error, on the caller's thread and
        // without a request.
        if (ids.isEmpty()) return completionBlock(arrayListOf(), null)

        performRequest<OffersResponseV3>(
            request = {
                kmmBaseRepositoryGetFullOffers3(areFriendlyIds, api, ids, allCollections)
            },
            completionBlock = {
                // onlyEligible is applied here on the client.
                getFullOffers(it, onlyEligible, completionBlock)
            },
            errorBlock = {
                onOffersError(it, completionBlock)
            },
        )
    }

    internal fun getUser(
        api: IKmmApiServices,
        completionBlock: (user: UserModel) -> Unit,
        errorBlock: (errorModel: KmmErrorWrapperModel) -> Unit
    ) {
        // If the response has no user, neither completionBlock nor errorBlock is called.
        performRequest<GetOrUpdateUserResponse>(
            request = {
                kmmBaseRepositoryGetUser3(api)
            },
            completionBlock = {
                kmmBaseRepositoryGetUser2(it) { user -> user?.let(completionBlock) }
            },
            errorBlock = {
                kmmBaseRepositoryGetUser1(errorBlock, it)
            }
        )
    }

    internal fun getFullProducts(
        api: IKmmApiServices,
        skus: ArrayList<String>,
        onlyEligible: Boolean = false,
        onlyForSelectedCollections: Boolean = false,
        completionBlock: (ArrayList<ProductModelV3>?, KmmErrorWrapperModel?) -> Unit,
    ) {
        // Same early return as getFullOffers: no skus means an empty result with a null error,
        // delivered at once.
        if (skus.isEmpty()) return completionBlock(arrayListOf(), null)

        performRequest<ProductsResponseV3>(
            request = {
                kmmBaseRepositoryGetFullProducts3(api, skus, onlyEligible, onlyForSelectedCollections)
            },
            completionBlock = {
                kmmBaseRepositoryGetFullProducts1(it, onlyForSelectedCollections, completionBlock)
            },
            errorBlock = { kmmBaseRepositoryGetFullProducts2(it, completionBlock) },
        )
    }
}
