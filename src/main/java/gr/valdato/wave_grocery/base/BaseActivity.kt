/*
 * Base activity for screens driven by a shared view model. It paints the window, status bar and
 * toolbar with FoundationsHolder colours, reads the modal and pop-up flags from the launching
 * intent, and registers launchers for activity, intent-sender and permission results in onCreate.
 * Assigning viewModel subscribes to its baseEvent stream, so updateFlow turns each event into a
 * loader change, an error or dialog, or a navigation. onDestroy closes the three observers and
 * then calls the view model's onDestroy. Each launcher keeps one pending callback, so a newer
 * request replaces the callback of an older one still waiting.
 */
package gr.valdato.wave_grocery.base

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.base.Closeable
import gr.valdato.kmmsharedmodule.logic.KmmBaseEvent
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGProgressBar
import gr.valdato.wave_grocery.databinding.WgToolbarBinding
import gr.valdato.wave_grocery.helpers.handleErrorState
import gr.valdato.wave_grocery.helpers.handleShowDialogState
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.utils.DialogUtils
import timber.log.Timber

/**
 * Milliseconds between assigning viewModel and calling its init when initViewModelWithDelay is
 * true.
 */
private const val DELAY_FOR_VM_INIT: Long = 1000

/**
 * Request code passed to ActivityCompat.requestPermissions by checkMultiplePermission; that result
 * goes to the platform permission callback, not to the launchers below.
 */
const val MULTIPLE_REQUEST_PERMISSION_CODE = 3

const val BACK_PRESS_TIME_OFFSET = 2000

open class BaseActivity<VM : KmmBaseViewModel<*, *, *>> : AppCompatActivity() {
    private var isOnBackEnabled = true
    var stateObserver: Closeable? = null
    var eventObserver: Closeable? = null
    private var baseEventObserver: Closeable? = null

    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var activityIntentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    private var permissionsLauncher: ActivityResultLauncher<String>? = null
    private var multiplePermissionsLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * One slot per launcher: the latest launch call's callback gets the result, and a null
     * callback drops it.
     */
    private var onActivityResultAction: ((ActivityResult) -> Unit)? = null
    private var onPermissionsResultAction: ((Boolean) -> Unit)? = null
    private var onMultiplePermissionsResultAction: ((Boolean) -> Unit)? = null

    private val className: String = this::class.java.simpleName

    private var isModal = false
    private var isPopUp = false

    companion object {
        const val IS_MODAL = "IS_MODAL"
        const val IS_POP_UP = "IS_POP_UP"
    }

    /**
     * The viewModel setter reads this, so a subclass must set it before assigning the view model.
     */
    open var initViewModelWithDelay = false

    /**
     * Called from onCreate because the activity result API only allows registration before the
     * activity reaches STARTED.
     */
    private fun initActivityLauncher() {
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResultAction?.invoke(it)
            }
        // The intent-sender launcher shares onActivityResultAction with the intent launcher, so
        // only the last launchActivity call of either kind is answered.
        activityIntentSenderLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
                onActivityResultAction?.invoke(it)
            }
    }

    private fun initPermissionsLauncher() {
        permissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                onPermissionsResultAction?.invoke(it)
            }
        // The combined result is true only when every requested entry was granted; an empty map
        // also gives true, since all is true on no entries.
        multiplePermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                onMultiplePermissionsResultAction?.invoke(permissions.entries.all { it.value })
            }
    }

    /**
     * Only the permissions not yet granted are requested; for example, with CAMERA granted and
     * LOCATION not, only LOCATION is asked for. When nothing is missing, or the array is empty,
     * the listener gets permissionsGranted then permissionCheckEnded; otherwise the listener is
     * not called here.
     */
    fun checkMultiplePermission(
        allPermissionNeeded: Array<String>,
        mListener: GetPermissionsListener?,
        activity: Activity,
    ) {
        val listPermissionsNeeded = ArrayList<String>()
        for (permission: String in allPermissionNeeded) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(permission)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                listPermissionsNeeded.toTypedArray(),
                MULTIPLE_REQUEST_PERMISSION_CODE
            )
        } else {
            mListener?.permissionsGranted()
            mListener?.permissionCheckEnded()
        }
    }

    /**
     * The launcher is null until onCreate has run, and then nothing is launched and onResult is
     * never called.
     */
    fun checkPermission(permission: String, onResult: ((Boolean) -> Unit)? = null) {
        onPermissionsResultAction = onResult
        permissionsLauncher?.launch(permission)
    }

    fun checkPermissions(permissions: Array<String>, onResult: ((Boolean) -> Unit)? = null) {
        onMultiplePermissionsResultAction = onResult
        multiplePermissionsLauncher?.launch(permissions)
    }

    /**
     * A null showIcon hides the icon just like false does. INVISIBLE keeps the icon's space, so
     * the title does not shift. A modal screen gets the close drawable; any other screen gets
     * back.
     */
    fun initToolbar(
        binding: WgToolbarBinding?,
        title: String?,
        showIcon: Boolean? = true,
    ) {
        binding?.root?.setBackgroundColor(
            FoundationsHolder.foundations.layers.surface.argb
        )
        binding?.navigationIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (isModal) R.drawable.close else R.drawable.back
            )
        )
        if (showIcon == true) {
            binding?.navigationIcon?.visibility = View.VISIBLE
            binding?.navigationIcon?.setOnClickListener {
                closeScreen()
            }
        } else {
            binding?.navigationIcon?.visibility = View.INVISIBLE
        }
        binding?.title?.text = title
        binding?.title?.setTextColor(
            FoundationsHolder.foundations.layers.onSurfaceHigh.argb
        )
    }

    /**
     * onResult is stored even when intent is null, replacing any earlier callback. If the launcher
     * throws, the intent is started plainly, and then no result reaches onResult.
     */
    fun launchActivity(intent: Intent?, onResult: ((ActivityResult) -> Unit)?) {
        onActivityResultAction = onResult

        if (intent != null) {
            try {
                activityLauncher?.launch(intent)
            } catch (e: Exception) {
                Timber.tag(className).e(e)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set before super.onCreate, ahead of any content.
        window.statusBarColor = FoundationsHolder.foundations.layers.surface.argb
        super.onCreate(savedInstanceState)
        // The flags default to false when the extra is absent or the intent is null; pop-up wins
        // over modal when both are set.
        isPopUp = intent?.getBooleanExtra(IS_POP_UP, false) ?: false
        isModal = intent?.getBooleanExtra(IS_MODAL, false) ?: false

        initActivityLauncher()
        initPermissionsLauncher()

        window?.decorView?.rootView?.setBackgroundColor(
            FoundationsHolder.foundations.layers.background.argb
        )

        // The flag is read on every back press, so setOnBackEnabled(false) after onCreate makes
        // back do nothing on this screen.
        onBackPressedDispatcher.addCallback(this) {
            Timber.tag(className).d("onBackPressed")
            if (!isOnBackEnabled) return@addCallback
            finish()
            // Pop-up screens slide out to the right, modal screens slide down, and others keep the
            // default transition.
            if (isPopUp)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            else if (isModal)
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    /**
     * The observers are closed before the view model is torn down, so no event arrives after its
     * onDestroy.
     */
    override fun onDestroy() {
        stateObserver?.close()
        eventObserver?.close()
        baseEventObserver?.close()
        getViewModel()?.onDestroy()
        super.onDestroy()
        Timber.tag(className).d("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(className).d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(className).d("onResume")
    }

    override fun onStart() {
        super.onStart()
        Timber.tag(className).d("onStart")
    }

    override fun onStop() {
        super.onStop()
        Timber.tag(className).d("onStop")
    }

    private fun updateFlow(event: KmmBaseEvent) {
        // The loader is hidden on every event first. A LoadingEvent then shows it again only when
        // enable is true, and any other event leaves it hidden. Event types not matched here are
        // ignored.
        showLoader(false)
        when (event) {
            is KmmBaseEvent.ErrorEvent -> handleErrorState(event.error)
            is KmmBaseEvent.LoadingEvent -> showLoader(event.enable)
            is KmmBaseEvent.CloseEvent -> closeScreen()
            is KmmBaseEvent.ShowDialogEvent -> handleShowDialogState(event.dialogModel)
            is KmmBaseEvent.ShowNoInternetScreen -> startNoInternetActivity()
            is KmmBaseEvent.ShowDowntimeScreen -> startDowntimeActivity()
            is KmmBaseEvent.ShowExpiredSessionDialog -> {
                // The yes action starts SplashActivity with NEW_TASK and CLEAR_TASK, so every
                // activity of the current task is removed.
                DialogUtils.showDialog(
                    this,
                    dialogStrings = DialogUtils.DialogStrings(
                        message = event.message
                    ),
                    dialogActions = DialogUtils.DialogActions(
                        yesAction = {
                            // Restart the app from the splash screen in a fresh task
                            val intent = Intent(this, SplashActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            this.startActivity(intent)
                        }
                    ),
                    false
                )
            }

            else -> {}
        }
    }

    /**
     * A non-null value gets a new baseEvent subscription, and null clears the stored observer. The
     * delayed path reads viewModel when the post runs, not the value assigned, so a reassignment
     * within the delay inits the newer model.
     */
    open var viewModel: VM? = null
        set(value) {
            field = value
            baseEventObserver = if (field != null) {
                field?.baseEvent?.watchScope {
                    updateFlow(it)
                }
            } else {
                null
            }
            if (initViewModelWithDelay) {
                // Init is postponed so the screen can settle before the view model starts
                Handler(Looper.getMainLooper()).postDelayed(
                    { viewModel?.init() },
                    DELAY_FOR_VM_INIT
                )
            } else {
                field?.init()
            }
        }

    fun showLoader(value: Boolean) {
        // Searches from the root of the window's content view, so the loader covers the whole
        // screen.
        val rootView =
            findViewById<ViewGroup>(android.R.id.content)?.rootView as? ViewGroup
        var progressBar = rootView?.findViewById<View>(R.id.progressView)
        if (value) {
            // A WGProgressBar is added only when no view with the progressView id is found; later
            // calls reuse it by that id.
            if (progressBar == null) {
                progressBar = WGProgressBar(this)
                rootView?.addView(progressBar)
            }
            progressBar.visibility = View.VISIBLE
        } else {
            // GONE hides an existing loader; when none exists, this does nothing.
            progressBar?.visibility = View.GONE
        }
    }

    // The call forms of the Java accessors, for the subclasses that set the observers and the view
    // model through them.
    @JvmName("assignStateObserver")
    fun setStateObserver(key: Closeable?) {
        stateObserver = key
    }

    @JvmName("assignEventObserver")
    fun setEventObserver(key: Closeable?) {
        eventObserver = key
    }

    @JvmName("assignViewModel")
    fun setViewModel(value: VM?) {
        viewModel = value
    }

    @JvmName("currentViewModel")
    fun getViewModel(): VM? = viewModel

    /**
     * Read-only accessor for the flag checked by the back callback in onCreate.
     */
    fun isOnBackEnabled() = isOnBackEnabled

    fun setOnBackEnabled(value: Boolean) {
        isOnBackEnabled = value
    }

    /**
     * Sets Compose content with no parent composition.
     */
    fun ComponentActivity.ui(content: @Composable () -> Unit) = setContent(null, content)

    /**
     * Wraps the factory's result so it can be passed to with.
     */
    internal fun <A : BaseActivity<VM>> A.use(vm: () -> VM) = KmmViewModel(vm())

    /**
     * The UI is installed before assigning viewModel subscribes to events and triggers init.
     */
    fun with(model: KmmViewModel<VM>, content: @Composable VM.() -> Unit) {
        val value = model.value
        setContent { content(value) }
        setViewModel(value)
    }

    /**
     * Holder that ties a view model instance to this activity's type parameter for with.
     */
    data class KmmViewModel<VM : KmmBaseViewModel<*, *, *>>(val value: VM)

    /**
     * Wraps the sender in an IntentSenderRequest. A null sender launches nothing but still
     * replaces the stored callback.
     */
    fun launchActivity(intentSender: IntentSender?, onResult: ((ActivityResult) -> Unit)?) {

        onActivityResultAction = onResult

        if (intentSender != null) {
            val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
            activityIntentSenderLauncher?.launch(intentSenderRequest)
        }
    }
}
