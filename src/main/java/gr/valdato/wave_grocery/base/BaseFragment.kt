/*
 * Base fragment that connects a shared view model's base events to common UI reactions and manages
 * result launchers and back-press handling. Assigning viewModel subscribes to its baseEvent stream
 * and then calls init(). Each event goes through updateFlow, which hides the loader and then shows
 * an error, a dialog, the loader, or the no-internet or downtime screen, or closes the screen.
 * onCreate registers the activity-result and permission launchers and a double-press back
 * callback, so launchActivity and checkPermission only work after it. onDestroyView and onDestroy
 * both close the subscriptions and call the view model's onDestroy.
 */
package gr.valdato.wave_grocery.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.base.Closeable
import gr.valdato.kmmsharedmodule.logic.KmmBaseEvent
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGProgressBar
import gr.valdato.wave_grocery.helpers.handleErrorState
import gr.valdato.wave_grocery.helpers.handleShowDialogState
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.utils.DialogUtils
import timber.log.Timber

open class BaseFragment<VM : KmmBaseViewModel<*, *, *>> : Fragment() {
    private val className = javaClass.simpleName

    /**
     * Closeable handles a subclass can set for its own event and state subscriptions;
     * destroyAllWatchers closes them together with the base-event subscription.
     */
    var eventObserver: Closeable? = null
    var stateObserver: Closeable? = null
    private var baseEventObserver: Closeable? = null

    /**
     * closeFragment reads this to choose vertical slide animations instead of horizontal ones.
     */
    var isModal = false

    /**
     * Time in milliseconds of the last back press, zero until the first press; compared against a
     * two-second window.
     */
    private var backPressedTime = 0L

    private var backCallback: OnBackPressedCallback? = null

    open var viewModel: VM? = null
        set(value) {
            field = value
            // Assigning null sets baseEventObserver to null and skips init().
            this.baseEventObserver =
                value?.baseEvent?.watchScope {
                    updateFlow(it)
                }
            field?.init()
        }

    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionsLauncher: ActivityResultLauncher<String>? = null

    /**
     * Each kind has only one pending callback: a new launchActivity or checkPermission call
     * replaces the earlier one, so an earlier request's result is delivered to the newer callback.
     */
    private var onActivityResultAction: ((ActivityResult) -> Unit)? = null
    private var onPermissionsResultAction: ((Boolean) -> Unit)? = null

    private fun closeKeyboard() {
        // requireActivity throws when the fragment is detached, and the catch logs that instead of
        // crashing. When no view has focus there is nothing to hide.
        try {

            val view = requireActivity().currentFocus

            if (view != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
    }

    /**
     * Closes every subscription and tells the view model to release its work; runs from both
     * onDestroyView and onDestroy.
     */
    private fun destroyAllWatchers() {
        stateObserver?.close()
        eventObserver?.close()
        baseEventObserver?.close()
        viewModel?.onDestroy()
    }

    private fun initActivityLauncher() {
        // Register the activity result callback
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onActivityResultAction?.invoke(result)
            }
    }

    private fun initOnBackPressedDispatcher() {
        // A second back press within two seconds finishes the activity
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            if(backPressedTime + 2000 > System.currentTimeMillis()){
                (activity as? BaseActivity<*>)?.finish()
            }
            backPressedTime = System.currentTimeMillis()
        }
    }

    private fun initPermissionsLauncher() {
        // Register the activity result callback
        permissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                onPermissionsResultAction?.invoke(result)
            }
    }


    private fun updateFlow(event: KmmBaseEvent) {
        // Every event hides the loader first; a LoadingEvent with enable true shows it again
        // straight after.
        showLoader(false)
        when (event) {
            is KmmBaseEvent.CloseEvent -> {
                // Disabling this fragment's own callback lets the back press reach the next
                // handler or the activity's default back behaviour instead of the double-press
                // check; the callback is re-enabled afterwards.
                backCallback?.isEnabled = false
                (activity)?.onBackPressedDispatcher?.onBackPressed()
                backCallback?.isEnabled = true
            }
            is KmmBaseEvent.ErrorEvent -> handleErrorState(event.error)
            is KmmBaseEvent.LoadingEvent -> showLoader(event.enable)
            is KmmBaseEvent.ShowDialogEvent -> handleShowDialogState(event.dialogModel)
            is KmmBaseEvent.ShowNoInternetScreen -> (activity as? BaseActivity<*>)?.startNoInternetActivity()
            is KmmBaseEvent.ShowDowntimeScreen -> (activity as? BaseActivity<*>)?.startDowntimeActivity()
            is KmmBaseEvent.ShowExpiredSessionDialog -> DialogUtils.showDialog(
                activity,
                DialogUtils.DialogStrings(message = event.message),
                DialogUtils.DialogActions(yesAction = {
                    val intent = Intent(activity, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }),
                false
            )

            else -> {}
        }
    }

    fun checkPermission(permission: String, onResult: ((Boolean) -> Unit)? = null) {
        onPermissionsResultAction = onResult
        // Nothing is launched if the launcher is not registered yet, which is the case before
        // onCreate, and onResult then never fires.
        permissionsLauncher?.launch(permission)
    }

    fun launchActivity(intent: Intent?, onResult: ((ActivityResult) -> Unit)?) {
        // Set the result action
        onActivityResultAction = onResult
        // Launch the activity
        intent?.let {
            // A null intent still stores the callback but launches nothing.
            activityLauncher?.launch(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(className).d("onCreate: ")
        // The Activity Result API requires launchers to be registered here, before the fragment is
        // started.
        initActivityLauncher()
        initPermissionsLauncher()
        initOnBackPressedDispatcher()
    }

    override fun onDestroy() {
        destroyAllWatchers()
        Timber.tag(className).d("onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        destroyAllWatchers()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(className).d("onPause")
    }

    override fun onResume() {
        super.onResume()
        closeKeyboard()
        Timber.tag(className).d("onResume")
    }

    override fun onStop() {
        closeKeyboard()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints each fragment's root view with the theme's primary layer colour.
        view.setBackgroundColor(FoundationsHolder.foundations.layers.primary.argb)
        Timber.tag(className).d("onViewCreated: ")
    }

    fun showLoader(value: Boolean) {
        // The search covers the window's root view, not just this fragment's layout, so all
        // fragments on screen share one progress view.
        var progressBar: View? = (view?.rootView as? ViewGroup)?.findViewById(R.id.progressView)
        if (value) {
            if (progressBar == null) {
                // Later calls find this view again only if WGProgressBar carries the progressView
                // id. If the fragment has no view, the bar is created but attached nowhere.
                progressBar = WGProgressBar(requireContext())
                (view?.rootView as? ViewGroup)?.addView(progressBar)
            }

            progressBar.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }
}
