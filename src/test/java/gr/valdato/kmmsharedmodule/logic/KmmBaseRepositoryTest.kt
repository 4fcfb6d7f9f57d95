/*
 * Tests performRequest's retries and error routing, and the events showError emits, on a minimal
 * repository and view model. Both run on one UnconfinedTestDispatcher, which setUp installs as
 * Dispatchers.Main and tearDown removes, so assertions can follow each call directly.
 * SessionPrefs.userReceived401 and UserPrefs.token are process-wide and steer the 401 path, so
 * setUp clears them before every test.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.appContext
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import io.ktor.client.plugins.HttpRequestTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.coroutines.CoroutineContext

/**
 * The rules performRequest and showError rest on: timeouts are retried up to three attempts, an
 * API error in the body goes to errorBlock, a 401 ends the session once, a 503 opens the downtime
 * screen. Every coroutine runs on one unconfined dispatcher, so each call completes before it returns.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KmmBaseRepositoryTest {

    private val dispatcher = UnconfinedTestDispatcher()

    /**
     * Only coroutineContext is overridden; the request, retry and error handling are the real
     * KmmBaseRepository's.
     */
    private val repository = object : KmmBaseRepository() {
        override var coroutineContext: CoroutineContext = dispatcher
    }

    /** A response whose domain form is a plain KmmBaseResponse. */
    private class Response(status: Int? = null) : KmmApiBaseResponse() {
        init {
            // A status puts an ApiErrorModel in the body with code "E" plus the status, so 400
            // gives E400. Without a status the body carries no error and counts as success.
            if (status != null) error = ApiErrorModel().apply { this.status = status; code = "E$status" }
        }
    }

    /**
     * Holds no prefs and does nothing in init(), leaving only the base class's showError and
     * baseEvent behaviour.
     */
    private class ViewModel : KmmBaseViewModel<BaseViewModelPrefs, String, String>() {
        override val prefs: BaseViewModelPrefs? = null
        override fun init() {}
    }

    /**
     * The URL and the 1000 ms only fill the exception's message; no request is sent.
     */
    private fun timeout() = HttpRequestTimeoutException("https://example.test/api", 1000L)

    @Before
    fun setUp() {
        appContext = RuntimeEnvironment.getApplication()
        Dispatchers.setMain(dispatcher)
        // These values outlive a test. A leftover true would silence every error, and a leftover
        // token would change the 401 path.
        SessionPrefs.userReceived401 = null
        UserPrefs.token = null
    }

    @After
    fun tearDown() {
        // Restores the real main dispatcher, so later test classes are unaffected.
        Dispatchers.resetMain()
    }

    // --- retries ---

    @Test
    fun aTimeoutIsRetriedUpToThreeAttemptsThenReported() {
        // The request block runs once per attempt, so counting its runs counts attempts.
        var attempts = 0
        val errors = mutableListOf<KmmErrorWrapperModel>()

        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            attempts++
            throw timeout()
        }

        // Three attempts in all, then one error carrying the last timeout.
        assertEquals(3, attempts)
        assertEquals(1, errors.size)
        assertTrue(errors.single().exception is HttpRequestTimeoutException)
    }

    @Test
    fun aRetryThatSucceedsCompletesOnceWithoutError() {
        var attempts = 0
        var completed = 0

        repository.performRequest<KmmBaseResponse>({ completed++ }, { fail("no error expected") }) {
            attempts++
            if (attempts == 1) throw timeout() else Response()
        }

        // The first attempt times out and the second returns, so completion fires once and
        // errorBlock never does.
        assertEquals(2, attempts)
        assertEquals(1, completed)
    }

    @Test
    fun otherFailuresAreNotRetried() {
        var attempts = 0
        val errors = mutableListOf<KmmErrorWrapperModel>()

        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            attempts++
            throw IllegalStateException("boom")
        }

        // Only timeouts are retried; an IllegalStateException is reported on its first occurrence.
        assertEquals(1, attempts)
        assertTrue(errors.single().exception is IllegalStateException)
    }

    @Test
    fun anApiErrorInTheBodyGoesToErrorBlockWithItsStatus() {
        val errors = mutableListOf<KmmErrorWrapperModel>()

        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            Response(status = 400)
        }

        // The block returned normally, yet the error in the body is routed to errorBlock with its
        // status and code.
        assertEquals(400, errors.single().httpStatus)
        assertEquals("E400", errors.single().errorModel?.code)
    }

    // --- 401 ---

    @Test
    fun a401WithATokenEndsTheSessionAndIsReportedOnce() {
        // A token marks a signed-in user, the case in which a 401 ends the session.
        UserPrefs.token = "token"
        val errors = mutableListOf<KmmErrorWrapperModel>()

        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            Response(status = 401)
        }
        // The token is gone now: a second 401 is silent.
        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            Response(status = 401)
        }

        // Only the first 401 reaches errorBlock. It also sets userReceived401 and clears the
        // token.
        assertEquals(1, errors.size)
        assertEquals(true, SessionPrefs.userReceived401)
        assertNull(UserPrefs.token)
    }

    @Test
    fun afterA401OtherErrorsAreSilent() {
        SessionPrefs.userReceived401 = true
        val errors = mutableListOf<KmmErrorWrapperModel>()

        repository.performRequest<KmmBaseResponse>({ fail("no response expected") }, { errors += it }) {
            Response(status = 500)
        }

        // Once a 401 has been recorded, even a 500 reaches no errorBlock.
        assertTrue(errors.isEmpty())
    }

    // --- showError ---

    @Test
    fun a503OpensTheDowntimeScreenAndA401TheExpiredSessionDialog() {
        val viewModel = ViewModel()
        val events = mutableListOf<KmmBaseEvent>()
        // Events are collected on the same unconfined dispatcher, so each showError's event is
        // recorded before the next line runs. close() ends the collection before the assertions.
        val watch = viewModel.baseEvent.watchScope(dispatcher) { events += it }
        // Cleared so the assertion below proves that the 503 is what writes
        // downtimeAndUpdatePrefs.
        ViewModelPrefs.downtimeAndUpdatePrefs = null

        viewModel.showError(KmmErrorWrapperModel(KmmBaseResponse.ErrorModel().apply { status = 503 }))
        viewModel.showError(KmmErrorWrapperModel(KmmBaseResponse.ErrorModel().apply { status = 401 }))
        watch.close()

        // Events arrive in call order: the downtime screen for the 503, then the expired session
        // dialog for the 401.
        assertEquals(KmmBaseEvent.ShowDowntimeScreen, events[0])
        assertTrue(events[1] is KmmBaseEvent.ShowExpiredSessionDialog)
        assertNotNull(ViewModelPrefs.downtimeAndUpdatePrefs)
    }
}
