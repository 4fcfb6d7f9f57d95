/*
 * Drives the downtime and update screen. init reads Prefs from ViewModelPrefs and fills the state
 * for one of three layouts: downtime comes first, then a forced update, then a prompted update.
 * The click handlers only emit navigation events.
 */
package gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.splash.KmmSplashRepository
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmDowntimeAndUpdateViewModel(
    override val prefs: Prefs? = ViewModelPrefs.downtimeAndUpdatePrefs,
    var repository: KmmSplashRepository = KmmSplashRepository(),
) : KmmBaseViewModel<KmmDowntimeAndUpdateViewModel.Prefs, KmmDowntimeAndUpdateState, KmmDowntimeAndUpdateFlow>(),
    KmmDowntimeAndUpdateIntents {

    /**
     * Only the first non-null model is used. With none stored there is nothing to show, so a
     * restart is requested.
     */
    override fun init() {
        val downtimeModel = prefs?.downtimeModel
        val forceUpdateModel = prefs?.forceUpdateModel
        val promptUpdateModel = prefs?.promptUpdateModel
        when {
            downtimeModel != null -> {
                updateState {
                    // Positional arguments fill the first four fields, so both button texts stay
                    // null for downtime.
                    KmmDowntimeAndUpdateState(
                        downtimeModel.screenTitle,
                        downtimeModel.imageUrl,
                        downtimeModel.message,
                        downtimeModel.description,
                    )
                }
            }

            forceUpdateModel != null -> {
                updateState {
                    // skipButtonText is left null, so a forced update gives only update button
                    // text.
                    KmmDowntimeAndUpdateState(
                        imageUrl = forceUpdateModel.imageUrl,
                        message = forceUpdateModel.message,
                        description = forceUpdateModel.description,
                        updateButtonText = forceUpdateModel.updateButtonText,
                    )
                }
            }

            promptUpdateModel != null -> {
                updateState {
                    // Uses the same type as the forced model, but also passes skipButtonText.
                    KmmDowntimeAndUpdateState(
                        imageUrl = promptUpdateModel.imageUrl,
                        message = promptUpdateModel.message,
                        description = promptUpdateModel.description,
                        updateButtonText = promptUpdateModel.updateButtonText,
                        skipButtonText = promptUpdateModel.skipButtonText,
                    )
                }
            }

            else -> sendEvent(KmmDowntimeAndUpdateFlow.RestartApp)
        }
    }

    override fun onUpdateClick() {
        sendEvent(KmmDowntimeAndUpdateFlow.GoToStore)
    }

    override fun onSkipClick() {
        when {
            // For logged-in users, GoToHome is sent only from the fetchCategories callback, after
            // the stored prefs are cleared.
            UserPrefs.isLoggedIn -> {
                repository.fetchCategories {
                    ViewModelPrefs.clear()
                    sendEvent(KmmDowntimeAndUpdateFlow.GoToHome)
                }
            }

            // showWhatsNew is nullable. Null counts as not true and falls through to onboarding.
            UserPrefs.showWhatsNew == true -> {
                sendEvent(KmmDowntimeAndUpdateFlow.GoToWhatsNew)
            }

            else -> {
                sendEvent(KmmDowntimeAndUpdateFlow.GoToOnboarding)
            }
        }
    }

    override fun onRetryClick() {
        sendEvent(KmmDowntimeAndUpdateFlow.RestartApp)
    }

    /**
     * All three models default to null, so an empty Prefs makes init send RestartApp.
     */
    @Serializable
    data class Prefs(
        val downtimeModel: RemoteConfig.DowntimeModel? = null,
        val forceUpdateModel: RemoteConfig.ForceUpdateModel? = null,
        val promptUpdateModel: RemoteConfig.ForceUpdateModel? = null,
    ) : BaseViewModelPrefs {
        /**
         * Sets the shared downtimeAndUpdatePrefs slot to null; it does not change this instance.
         */
        override fun clear() {
            ViewModelPrefs.downtimeAndUpdatePrefs = null
        }
    }
}
