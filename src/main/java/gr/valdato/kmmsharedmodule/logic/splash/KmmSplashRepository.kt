/*
 * Supports the splash flow. It fetches the main config, categories, design-system config and
 * remote config, and caches each result in AppPrefs. It also answers downtime and update questions
 * from the cached remote config. Each fetch reports failure only when nothing was stored before,
 * so an older cached value still lets startup continue. The three checks read whatever
 * remoteConfig is stored when they are called, so they see fresh values only after
 * fetchRemoteConfig's completion block has run.
 */
package gr.valdato.kmmsharedmodule.logic.splash

import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.utils.toEpochMilliseconds
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import gr.valdato.kmmsharedmodule.base.configs.Configuration

class KmmSplashRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Returns true only when the downtime model exists, both times parse, isEnabled is true, and
     * now falls in the half-open window from fromTime up to but not including toTime; with from
     * 1000 and to 2000, now 2000 gives false.
     */
    fun hasDowntime(): Boolean {

        AppPrefs.remoteConfig?.downtimeModel?.let { downtimeModel ->

            val fromEpochMilliSeconds = downtimeModel.fromTime?.toEpochMilliseconds() ?: return false
            val toEpochMilliSeconds = downtimeModel.toTime?.toEpochMilliseconds() ?: return false

            val currentInstant = Clock.System.now().toEpochMilliseconds()

            return if (currentInstant >= fromEpochMilliSeconds && currentInstant < toEpochMilliSeconds) {
                downtimeModel.isEnabled == true
            } else
                false
        } ?: run { return false }
    }

    /**
     * Picks the force-update model for the running platform and compares its version with the app
     * name from KmmCommunication; a null model, version or interface gives false.
     */
    fun hasForceUpdate(): Boolean {

        when (Platform().platformType) {
            PlatformType.Android -> AppPrefs.remoteConfig?.androidForceUpdateModel
            PlatformType.Ios -> AppPrefs.remoteConfig?.iosForceUpdateModel
        }?.version?.let { version ->
            return isVersionDeprecated(
                minVersion = version,
                currentVersion = KmmCommunication.`interface`?.appName
            )
        } ?: run { return false }
    }

    fun hasPromptUpdate(): Boolean {

        // Same as the force-update check but with the prompt-update models, so both can be true
        // for one remote config.
        when (Platform().platformType) {
            PlatformType.Android -> AppPrefs.remoteConfig?.androidPromptUpdateModel
            PlatformType.Ios -> AppPrefs.remoteConfig?.iosPromptUpdateModel
        }?.version?.let {
            return isVersionDeprecated(
                minVersion = it,
                currentVersion = KmmCommunication.`interface`?.appName
            )
        } ?: run { return false }
    }

    // True when minVersion is higher than currentVersion
    private fun isVersionDeprecated(minVersion: String?, currentVersion: String?): Boolean {
        if (minVersion.isNullOrEmpty() || currentVersion.isNullOrEmpty())
            return false

        // Segments are split on literal dots, and each compared segment goes through toInt, which
        // throws NumberFormatException on a non-numeric part such as "2-beta".
        val minimum = minVersion.split(Regex("\\.")).toTypedArray()
        val current = currentVersion.split(Regex("\\.")).toTypedArray()

        val minLength = minOf(minimum.size, current.size)
        var result = 0
        // Only the shared leading segments are compared, and the first difference decides; with
        // minimum "2.0" and current "1.9.9", the first segment 2 > 1 gives result 1, so true.
        for (i in 0 until minLength) {
            val minimumNumber = minimum[i].toInt()
            val currentNumber = current[i].toInt()

            if (minimumNumber < currentNumber) {
                result = -1
                break
            } else if (minimumNumber > currentNumber) {
                result = 1
                break
            }
        }

        // When all shared segments match, the longer minimum counts as higher: "1.2.1" against
        // "1.2" is true, while "1.2" against "1.2.0" is false.
        return if (result == 0 && minimum.size != current.size)
            minimum.size > current.size
        else
            result == 1
    }

    /**
     * On success the configuration is stored before completionBlock runs. On failure the error is
     * printed, and a previously stored mainConfig still completes, so errorBlock fires only on a
     * first-ever failure.
     */
    fun fetchMainConfig(completionBlock: () -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        performRequest(
            completionBlock = { it: Configuration ->
                AppPrefs.mainConfig = it
                completionBlock()
            },
            errorBlock = {
                println(it)
                if (AppPrefs.mainConfig != null)
                    completionBlock()
                else
                    errorBlock(it)
            },
            request = { api.getConfiguration() }
        )
    }

    /**
     * Calls the two-argument overload only when no categories tree is cached; otherwise completes
     * at once without a request.
     */
    fun fetchCategories(completionBlock: () -> Unit) {

        if (AppPrefs.categoriesTree == null)
            fetchCategories(api, completionBlock)
        else
            completionBlock()
    }

    fun fetchDesignSystemConfig(completionBlock: () -> Unit, errorBlock: () -> Unit) {
        // The request runs on Dispatchers.Default, then the coroutine switches to Main, so the
        // prefs write and either callback always happen on the main dispatcher.
        MainScope().launch(Dispatchers.Default) {

            runCatching { api.lucentApiServices().getDesignSystemConfig() }
                .onSuccess {
                    withContext(Dispatchers.Main) {
                        AppPrefs.designSystemConfig = it
                        completionBlock()
                    }
                }
                .onFailure {
                    withContext(Dispatchers.Main) {
                        println(it)
                        if (AppPrefs.designSystemConfig != null)
                            completionBlock()
                        else
                            errorBlock()
                    }
                }
        }
    }

    /**
     * Follows the same pattern as the design-system fetch; the stored remoteConfig is what
     * hasDowntime, hasForceUpdate and hasPromptUpdate read.
     */
    fun fetchRemoteConfig(completionBlock: () -> Unit, errorBlock: () -> Unit) {
        MainScope().launch(Dispatchers.Default) {

            runCatching { api.lucentApiServices().getRemoteConfig() }
                .onSuccess {
                    withContext(Dispatchers.Main) {
                        AppPrefs.remoteConfig = it
                        completionBlock()
                    }
                }
                .onFailure {
                    withContext(Dispatchers.Main) {
                        println(it)
                        if (AppPrefs.remoteConfig != null)
                            completionBlock()
                        else
                            errorBlock()
                    }
                }
        }
    }
}
