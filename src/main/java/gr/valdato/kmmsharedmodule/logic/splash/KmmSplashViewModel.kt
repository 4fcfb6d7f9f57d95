/*
 * Drives app start-up as a chain of asynchronous callbacks: a network check, then design system,
 * remote and main configuration fetches. Each fetch gets up to three attempts. Stored remote
 * config and user preferences then pick a destination, which is emitted as a KmmSplashFlow event.
 * Before a navigation event that needs input, the target screen's Prefs are written into the
 * shared ViewModelPrefs holder for the next view model to read.
 */
package gr.valdato.kmmsharedmodule.logic.splash

import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.isNetworkAvailable
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateViewModel
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

class KmmSplashViewModel(override val prefs: BaseViewModelPrefs? = null,
                         var repository: KmmSplashRepository = KmmSplashRepository())
    : KmmBaseViewModel<BaseViewModelPrefs, KmmSplashState, KmmSplashFlow>() {

    companion object {
        /**
         * This is the attempt count per fetch: retryCount starts at 1, and a retry happens only
         * while it is below this limit.
         */
        private const val MAX_CONFIG_TRIES = 3
    }

    override fun init() {
        // Clears the 401 flag in SessionPrefs on every start-up, before this view model makes any
        // request.
        SessionPrefs.userReceived401 = false

        if (!isNetworkAvailable) {
            // Without a connection, the no-internet screen is told to restart the app on
            // reconnect, and the return skips all configuration fetches.
            ViewModelPrefs.noInternetPrefs = KmmNoInternetViewModel.Prefs(
                    restartAppOnReconnect = true
                )

            sendEvent(KmmSplashFlow.GoToNoInternet)
            return
        }

        getDesignSystemConfiguration()
    }

    private fun getDesignSystemConfiguration(retryCount: Int = 1) {
        // InitUIKit is sent as soon as the design system config arrives, before remote config is
        // requested.
        repository.fetchDesignSystemConfig(
            completionBlock =  {
                sendEvent(KmmSplashFlow.InitUIKit)

                getRemoteConfiguration()
            },
            errorBlock =  {
                if (retryCount < MAX_CONFIG_TRIES) {
                    // The first failure retries with 2 and the second with 3. A failure at 3 makes
                    // no further call and sends no event.
                    getDesignSystemConfiguration(retryCount + 1)
                }
            }
        )
    }

    private fun getRemoteConfiguration(retryCount: Int = 1) {
        repository.fetchRemoteConfig(
            completionBlock =  {
                getMainConfiguration()
            },
            errorBlock =  {
                if (retryCount < MAX_CONFIG_TRIES) {
                    getRemoteConfiguration(retryCount + 1)
                }
            }
        )
    }

    private fun getMainConfiguration(retryCount: Int = 1) {
        // This environment skips the main config
        if (KmmCommunication.environment.appIdHeader.startsWith("kritikos", ignoreCase = true)) {
            // Here the prefix check ignores case, and a match routes straight on without fetching
            // main config.
            tryToProceed()

            return
        }

        repository.fetchMainConfig(
            completionBlock =  {
                tryToProceed()             },
            errorBlock =  { it: KmmErrorWrapperModel ->
                if (retryCount < MAX_CONFIG_TRIES) {
                    getMainConfiguration(retryCount + 1)
                }
            }
        )
    }

    private fun tryToProceed() {
        // Checks run in priority order: downtime, then forced update, then prompted update. The
        // first match navigates and returns, so the normal flow starts only when none applies.
        if (repository.hasDowntime()) {
            ViewModelPrefs.downtimeAndUpdatePrefs = KmmDowntimeAndUpdateViewModel.Prefs(
                downtimeModel = AppPrefs.getRemoteConfig()?.downtimeModel
            )

            sendEvent(KmmSplashFlow.GoToDownTimeAndUpdate)
            return
        }

        if (repository.hasForceUpdate()) {
            // Picks the update model for the running platform from the remote config stored in
            // AppPrefs, which may be null.
            val forceUpdateModel: RemoteConfig.ForceUpdateModel? = when (Platform().platformType) {
                PlatformType.Android -> AppPrefs.getRemoteConfig()?.androidForceUpdateModel
                PlatformType.Ios -> AppPrefs.getRemoteConfig()?.iosForceUpdateModel
            }

            ViewModelPrefs.downtimeAndUpdatePrefs = KmmDowntimeAndUpdateViewModel.Prefs(
                forceUpdateModel = forceUpdateModel
            )

            sendEvent(KmmSplashFlow.GoToDownTimeAndUpdate)
            return
        } else if (repository.hasPromptUpdate()) {
            val promptUpdateModel: RemoteConfig.ForceUpdateModel? = when (Platform().platformType) {
                PlatformType.Android -> AppPrefs.getRemoteConfig()?.androidPromptUpdateModel
                PlatformType.Ios -> AppPrefs.getRemoteConfig()?.iosPromptUpdateModel
            }

            ViewModelPrefs.downtimeAndUpdatePrefs = KmmDowntimeAndUpdateViewModel.Prefs(
                promptUpdateModel = promptUpdateModel
            )

            sendEvent(KmmSplashFlow.GoToDownTimeAndUpdate)
            return
        }

        startNormalFlow()
    }

    private fun startNormalFlow() {
        val loggedIn = UserPrefs.isLoggedInUser()

        // A logged-in user whose address list is null or empty is sent to pick an address, with
        // the map screen started in onboarding mode.
        if (loggedIn && UserPrefs.user?.userAddressList?.getOrNull(0) == null) {
            ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = KmmChooseAddressFromMapViewModel.Prefs(
                    startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.ONBOARDING
                )

            sendEvent(KmmSplashFlow.GoToChooseAddress)
            return
        }

        when {
            UserPrefs.isLoggedIn -> {
                // Home is emitted only from the fetchCategories callback, so it follows the
                // categories request.
                repository.fetchCategories {
                    sendEvent(KmmSplashFlow.GoToHome)
                }
            }

            // Comparing with true treats a null showWhatsNew as false, which falls through to
            // onboarding.
            UserPrefs.showWhatsNew == true -> {
                sendEvent(KmmSplashFlow.GoToWhatsNew)
            }

            else -> {
                sendEvent(KmmSplashFlow.GoToOnboarding)
            }
        }
    }
}
