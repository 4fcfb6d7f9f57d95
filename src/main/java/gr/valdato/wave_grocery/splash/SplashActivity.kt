/*
 * Decides where the app goes after launch and fills the image cache before leaving. onCreate shows
 * a loading view and calls initVM, which builds a KmmSplashViewModel and sends each KmmSplashFlow
 * event it emits to updateFlow. Some events start the next screen at once. The home, onboarding
 * and what's-new events first run a chain of Preload composables: each is set with setContent and
 * swapped for the next one from its onFinish callback, so the image groups download one after
 * another. Every preload reads its URLs from AppPrefs.remoteConfig and caches them in memory and
 * on disk.
 */
package gr.valdato.wave_grocery.splash

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.splash.KmmSplashFlow
import gr.valdato.kmmsharedmodule.logic.splash.KmmSplashViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.base.startOnboardingActivity
import gr.valdato.wave_grocery.designSystem.DSQDesignSystem
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.whatsNew.WhatsNewActivity
import gr.valdato.wave_grocery.splash.downtimeAndUpdate.DowntimeAndUpdateActivity
import gr.valdato.wave_grocery.splash.noInternet.NoInternetActivity
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<KmmSplashViewModel>() {

    override var initViewModelWithDelay = true

    /**
     * Fetches the active and inactive icon of every navigation menu item in turn, since execute
     * suspends until each request ends. If remoteConfig or its menu list is null, the job returns
     * at once and the completion handler still calls onFinish, so the chain moves on without the
     * icons.
     */
    @Composable
    private fun PreloadNavBarImages(onFinish: () -> Unit) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Keyed on a constant, so the effect starts once when this composable enters composition
        // and is not restarted by recomposition.
        LaunchedEffect(key1 = true) {
            val job = scope.launch {
                val navOptions = AppPrefs.remoteConfig?.navigationMenuItems ?: return@launch
                navOptions.forEach {
                    context.imageLoader.execute(
                        ImageRequest.Builder(context).data(it.activeIconUrl)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .networkCachePolicy(CachePolicy.ENABLED).build()
                    )
                    context.imageLoader.execute(
                        ImageRequest.Builder(context).data(it.inActiveIconUrl)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .networkCachePolicy(CachePolicy.ENABLED).build()
                    )
                }
            }
            // invokeOnCompletion fires however the job ends, including cancellation or an
            // exception, so onFinish is still reached if a download fails.
            job.invokeOnCompletion {
                onFinish()
            }
        }
    }

    /**
     * Caches the images for the no-internet and downtime screens, with both requests running in
     * order inside one job.
     */
    @Composable
    private fun PreloadNoInternetAndDowntimeImages(onFinish: () -> Unit) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        LaunchedEffect(key1 = true) {
            val job = scope.launch {
                // A null imageUrl still builds a request, and Coil reports it as an error result
                // rather than throwing, so the job finishes and onFinish runs.
                context.imageLoader.execute(
                    ImageRequest.Builder(context).data(AppPrefs.remoteConfig?.noInternetModel?.imageUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED).build()
                )
                context.imageLoader.execute(
                    ImageRequest.Builder(context).data(AppPrefs.remoteConfig?.downtimeModel?.imageUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED).build()
                )
            }
            job.invokeOnCompletion {
                onFinish()
            }
        }
    }

    @Composable
    private fun PreloadOnboardingImage(onFinish: () -> Unit) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        LaunchedEffect(key1 = true) {
            val job = scope.launch {
                context.imageLoader.execute(
                    ImageRequest.Builder(context).data(AppPrefs.remoteConfig?.onboardingBackgroundUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED).build()
                )
            }
            job.invokeOnCompletion {
                onFinish()
            }
        }
    }

    @Composable
    private fun PreloadWhatsNewImages(onFinish: () -> Unit) {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        LaunchedEffect(key1 = true) {
            // The requests are built before the job starts, one for each what's-new item's image.
            // A null config or list leaves this null, so the loop below does nothing and the job
            // ends at once.
            val whatsNewImagesRequests = AppPrefs.remoteConfig?.whatsNewItems?.map { it.image }?.map { imageUrl ->
                ImageRequest.Builder(context).data(imageUrl)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED).build()
            }
            val job = scope.launch {
                whatsNewImagesRequests?.forEach {
                    context.imageLoader.execute(it)
                }
            }
            job.invokeOnCompletion {
                onFinish()
                setContent {
                    PreloadOnboardingImage {
                        onFinish()
                    }
                }
            }
        }
    }

    /**
     * Registers the observer that forwards each KmmSplashFlow event to updateFlow, then hands the
     * model to BaseActivity through setViewModel.
     */
    private fun initVM() {
        val model = KmmSplashViewModel()
        setEventObserver(model.event.watchScope { flow -> updateFlow(flow) })
        setViewModel(model)
    }

    /**
     * The navigating branches call finish() after starting the next screen, so the splash does not
     * stay in the back stack. InitUIKit only sets up the design system and does not navigate.
     */
    private fun updateFlow(event: KmmSplashFlow) {
        when (event) {
            is KmmSplashFlow.GoToNoInternet -> {
                startActivityAsPopUp(NoInternetActivity::class)
                finish()
            }
            is KmmSplashFlow.InitUIKit -> {
                DSQDesignSystem.shared.setup()
            }
            is KmmSplashFlow.GoToDownTimeAndUpdate -> {
                startActivityAsPopUp(DowntimeAndUpdateActivity::class)
                finish()
            }
            is KmmSplashFlow.GoToHome -> {
                // Home caches the nav-bar icons, then the no-internet and downtime images, and
                // only then starts the menu. Each inner setContent replaces the preload that just
                // finished.
                setContent {
                    PreloadNavBarImages {
                        setContent {
                            PreloadNoInternetAndDowntimeImages {
                                startMenuActivity()
                                finish()
                            }
                        }
                    }
                }
            }
            is KmmSplashFlow.GoToChooseAddress -> {
                startActivityAsPopUp(ChooseAddressFromMapActivity::class)
                finish()
            }
            is KmmSplashFlow.GoToOnboarding -> {
                // Onboarding puts its background image ahead of the same two steps used for home,
                // so three downloads run in a row before the onboarding activity starts.
                setContent {
                    PreloadOnboardingImage {
                        setContent {
                            PreloadNavBarImages {
                                setContent {
                                    PreloadNoInternetAndDowntimeImages {
                                        startOnboardingActivity()
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is KmmSplashFlow.GoToWhatsNew -> {
                // What's new runs the longest chain: its own images, the onboarding background,
                // the nav-bar icons, then the no-internet and downtime images, before
                // WhatsNewActivity opens as a pop-up.
                setContent {
                    PreloadWhatsNewImages {
                        setContent {
                            PreloadOnboardingImage {
                                setContent {
                                    PreloadNavBarImages {
                                        setContent {
                                            PreloadNoInternetAndDowntimeImages {
                                                startActivityAsPopUp(WhatsNewActivity::class)
                                                finish()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate, the order the AndroidX splash screen
        // library expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        try {
            // The loading view stays up until an event from the view model replaces the content or
            // navigates away.
            setContent {
                UIKitLoadingView()
            }
            initVM()
        } catch (e: Exception) {
            // An exception with no message is logged by its stack trace instead. When firebase is
            // null, nothing is logged.
            KmmCommunication.firebase?.logException(e.message ?: e.stackTraceToString())
            setContent {
                BML().UIKitErrorView(
                    model = UIKitErrorModel(
                        title = BML().noInternet,
                        onClickTryAgain = {}
                    )
                )
            }
            // The error view's onClickTryAgain is empty, and initVM runs again here so that view
            // model events can still drive navigation.
            initVM()
        }
    }

}
