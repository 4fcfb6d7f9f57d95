/*
 * Navigation helpers for BaseActivity and BaseFragment: closing a fragment with direction-aware
 * animations, going back, restarting from the splash screen, and opening other screens. Screens
 * whose result may matter go through the owner's launchActivity with an IS_MODAL or IS_POP_UP
 * extra, and overridePendingTransition then sets the slide direction. The others use plain
 * startActivity with task flags and no animation. The fragment variants do nothing while the
 * fragment has no activity, and the top-level forms that take the screen as first argument just
 * delegate to the extensions.
 */
package gr.valdato.wave_grocery.base

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentManager
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.onboarding.OnboardingActivity
import gr.valdato.wave_grocery.search.SearchActivity
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.splash.downtimeAndUpdate.DowntimeAndUpdateActivity
import gr.valdato.wave_grocery.splash.noInternet.NoInternetActivity
import kotlin.reflect.KClass

/**
 *  Helper method to close a fragment
 *  @param manager a fragmentManager of the activity/fragment has its parent
 * **/
fun BaseFragment<*>.closeFragment(manager: FragmentManager) {
    val transaction = manager.beginTransaction()

    // Modal fragments get enter, exit, pop-enter and pop-exit animations; other fragments get only
    // enter and exit.
    if (this.isModal) {
        transaction.setCustomAnimations(
            R.anim.slide_out_down,
            R.anim.slide_out_up,
            R.anim.slide_in_up,
            R.anim.slide_in_down
        )
    } else {
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    transaction.remove(this)
    transaction.commit()
    // Runs the removal at once, so the fragment is already gone when this returns instead of on a
    // later frame.
    manager.executePendingTransactions()
}

/**
 * Helper method to close an activity
 * **/
fun BaseActivity<*>.closeScreen() {
    // Goes through the back dispatcher, so an enabled callback, such as a BaseFragment's
    // double-press handler, receives the press before the activity's default behaviour.
    onBackPressedDispatcher.onBackPressed()
}

/**
 * Helper method to restart the app from the splash screen
 * */
fun BaseActivity<*>.restartApp() {
    val intent = Intent(this, SplashActivity::class.java)
    // CLEAR_TASK combined with NEW_TASK empties the current task, so the splash screen becomes its
    // only activity.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

fun <T : BaseActivity<*>> BaseActivity<*>.startActivityAsModal(
    activityClass: KClass<T>,
    onResult: ((ActivityResult) -> Unit)? = null
) {
    val intent = Intent(this, activityClass.java)
    intent.putExtra("IS_MODAL", true)
    launchActivity(intent, onResult)
    // The transition is overridden after launching, so it applies to the activity just started.
    this.overridePendingTransition(
        R.anim.slide_in_up,
        R.anim.slide_out_up
    )
}

fun <T : BaseActivity<*>> BaseActivity<*>.startActivityAsPopUp(
    activityClass: KClass<T>,
    onResult: ((ActivityResult) -> Unit)? = null
) {
    val intent = Intent(this, activityClass.java)
    intent.putExtra("IS_POP_UP", true)
    launchActivity(intent, onResult)
    this.overridePendingTransition(
        R.anim.slide_in_right,
        R.anim.slide_out_left
    )
}

fun BaseActivity<*>.startCamera(outputUri: Uri?, onResult: ((ActivityResult) -> Unit)? = null) {
    val intent =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // The capture app is asked to write the full image to outputUri, and the outcome comes back
    // through onResult.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    intent.putExtra("IS_MODAL", true)
    launchActivity(intent, onResult)
    this.overridePendingTransition(
        R.anim.slide_in_up,
        R.anim.slide_out_up
    )
}

fun BaseActivity<*>.startDowntimeActivity() {
    val intent = Intent(this, DowntimeAndUpdateActivity::class.java)
    // SINGLE_TOP reuses the screen when it is already on top instead of stacking a second copy;
    // the 0, 0 transition turns animation off.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    startActivity(intent)
    this.overridePendingTransition(0, 0)
}


fun BaseActivity<*>.startImagePicker(onResult: ((ActivityResult) -> Unit)? = null) {
    // Picks from the shared external images collection; the chosen item's URI comes back in the
    // ActivityResult.
    val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    pickIntent.putExtra("IS_MODAL", true)

    launchActivity(pickIntent, onResult)
    this.overridePendingTransition(
        R.anim.slide_in_up,
        R.anim.slide_out_up
    )
}

fun BaseActivity<*>.startMenuActivity() {
    startActivity(Intent(this, MenuActivity::class.java))
    overridePendingTransition(0, 0)
}

fun BaseActivity<*>.startNoInternetActivity() {
    val intent = Intent(this, NoInternetActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    startActivity(intent)
    this.overridePendingTransition(0, 0)
}

fun BaseActivity<*>.startOnboardingActivity() {
    val intent = Intent(this, OnboardingActivity::class.java)
    // Clears the task so onboarding becomes the only screen in it.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    this.overridePendingTransition(0, 0)
}

fun BaseActivity<*>.startSearchActivity() {
    val intent = Intent(this, SearchActivity::class.java)
    intent.putExtra("IS_MODAL", true)
    // The empty callback means the search screen's result is ignored.
    launchActivity(intent) {
    }
    this.overridePendingTransition(
        R.anim.slide_in_up,
        R.anim.slide_out_up
    )
}

fun <T : BaseActivity<*>> BaseFragment<*>.startActivityAsModal(
    activityClass: KClass<T>,
    onResult: ((ActivityResult) -> Unit)? = null
) {
    // Does nothing while the fragment is detached. The intent is built with the fragment's context
    // and launched through the fragment's own launcher, so the result returns to this fragment.
    if (activity != null) {
        val intent = Intent(context, activityClass.java)
        intent.putExtra("IS_MODAL", true)
        launchActivity(intent, onResult)
        activity?.overridePendingTransition(
            R.anim.slide_in_up,
            R.anim.slide_out_up
        )
    }
}

fun <T : BaseActivity<*>> BaseFragment<*>.startActivityAsPopUp(
    activityClass: KClass<T>,
    onResult: ((ActivityResult) -> Unit)? = null
) {
    // Works the same way as the modal form but slides the new screen in from the right.
    if (activity != null) {
        val intent = Intent(context, activityClass.java)
        intent.putExtra("IS_POP_UP", true)
        launchActivity(intent, onResult)
        activity?.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }
}

// The call forms with the screen passed first, as some screens call them; the JVM names keep
// them apart from the extensions above.
@JvmName("startActivityAsModalFrom")
fun <T : BaseActivity<*>> startActivityAsModal(
    activity: BaseActivity<*>, activityClass: KClass<T>, onResult: ((ActivityResult) -> Unit)? = null
) = activity.startActivityAsModal(activityClass, onResult)

@JvmName("startActivityAsPopUpFrom")
fun <T : BaseActivity<*>> startActivityAsPopUp(
    activity: BaseActivity<*>, activityClass: KClass<T>, onResult: ((ActivityResult) -> Unit)? = null
) = activity.startActivityAsPopUp(activityClass, onResult)

/**
 * Delegates to the fragment extension, so it does nothing when the fragment has no activity.
 */
@JvmName("startActivityAsModalFrom")
fun <T : BaseActivity<*>> startActivityAsModal(
    fragment: BaseFragment<*>, activityClass: KClass<T>, onResult: ((ActivityResult) -> Unit)? = null
) = fragment.startActivityAsModal(activityClass, onResult)

@JvmName("startActivityAsPopUpFrom")
fun <T : BaseActivity<*>> startActivityAsPopUp(
    fragment: BaseFragment<*>, activityClass: KClass<T>, onResult: ((ActivityResult) -> Unit)? = null
) = fragment.startActivityAsPopUp(activityClass, onResult)

fun BaseFragment<*>.startSearchActivity() {
    // Both checks fail when the fragment is detached, and nothing is launched then.
    if (activity != null && context != null) {
        val intent = Intent(context, SearchActivity::class.java)
        intent.putExtra("IS_MODAL", true)
        launchActivity(intent) {
        }
        activity?.overridePendingTransition(
            R.anim.slide_in_up,
            R.anim.slide_out_up
        )
    }
}
