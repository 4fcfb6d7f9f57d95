/*
 * A view model for the postal code screen. It holds the entered code, checks its length against
 * the remote config size, and on continue runs three lookups in a fixed chain: normal shop, then
 * express shop, then take-away stores. The results are kept in `easyStore` and `expressStore`, and
 * the take-away answer is passed straight on. `continueFlow` then either routes to the no-service
 * screen or saves delivery preferences and goes home or closes, depending on where the screen was
 * opened from. `checkPostalCode` must have stored a code before `continueButtonClicked` can start
 * the chain.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.postalCode

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toAddressUIModel
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

/**
 * By default the prefs come from the shared onboarding slot, so the opener must fill that slot
 * before this view model is built.
 */
class KmmPostalCodeViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Onboarding.postalCodePrefs,
    private var deliveryServicesRepository: KmmDeliveryServicesRepository = KmmDeliveryServicesRepository(),
    private var deliveryOptionsRepository: KmmDeliveryOptionsRepository = KmmDeliveryOptionsRepository()
) : KmmBaseViewModel<KmmPostalCodeViewModel.Prefs, KmmPostalCodeState, KmmPostalCodeFlow>(),
    KmmPostalCodeIntents {

    /**
     * Records which screen opened this one. `continueFlow` reads it to choose between going home
     * and closing.
     */
    @Serializable
    data class Prefs(var startingPoint: StartingPoint = StartingPoint.ONBOARDING) : BaseViewModelPrefs {
        @Serializable
        enum class StartingPoint {
            ONBOARDING,
            DELIVERY_OPTIONS,
        }

        /**
         * Clears the shared onboarding slot rather than resetting the fields of this instance.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.postalCodePrefs = null
        }
    }

    // Without a main config the flag defaults to true; with one it needs an explicit kritikos login.
    private val isKritikos = AppPrefs.mainConfig?.let { AppPrefs.mainConfig?.loginInfo?.kritikosLogin == true } ?: true
    private var postalCode: String? = null
    private var isButtonEnabled = false

    /**
     * Only successful lookups set these. `continueFlow` reads both to pick the delivery service
     * and shop.
     */
    private var expressStore: ShopModel? = null
    private var easyStore: ShopModel? = null

    /**
     * This is the first step of the chain. Both success and error move on to `checkExpress`, so
     * one failed lookup does not stop the flow.
     */
    private fun checkEasy() {
        showLoader(true)
        deliveryServicesRepository.getCompleteNormalShop(postalCode, { shop ->
            easyStore = shop
            checkExpress()
        }, {
            checkExpress()
        })
    }

    private fun checkExpress() {
        showLoader(true)
        deliveryServicesRepository.getExpressShop(postalCode, { response ->
            showLoader(false)
            // Only the first shop is kept. A null or empty list leaves `expressStore` null.
            expressStore = response.shops?.firstOrNull()
            checkTakeAway()
        }, {
            checkTakeAway()
        })
    }

    private fun checkTakeAway() {
        showLoader(true)
        // Only this step decides the outcome. An error (what the repository answers when no
        // take-away store is found) counts as no take-away, as in address details.
        deliveryOptionsRepository.getAllStores(
            selectedAddress = toAddressUIModel(postalCode),
            onlyTakeAway = true,
            completionBlock = { shops ->
                showLoader(false)
                continueFlow(shops != null && shops.isNotEmpty())
            },
            errorBlock = {
                showLoader(false)
                continueFlow(false)
            }
        )
    }

    private fun continueFlow(isTakeAwayAvailable: Boolean) {
        // The no-service screen appears only when all three lookups came back empty.
        if (easyStore == null && expressStore == null && !isTakeAwayAvailable) {
            goToNoServicesAvailable()
        } else {
            UserPrefs.noServicesAvailable = false
            // If there is no normal store but an express store X exists, the result is EXPRESS
            // with shop X. If both exist, the result is NORMAL with the normal store.
            UserPrefs.deliveryPreferences = if (UserPrefs.deliveryPreferences == null) {
                DeliveryPreferencesModel(
                    null,
                    postalCode = postalCode,
                    selectedDeliveryService = if (easyStore == null)
                        RemoteConfig.DeliveryServiceType.EXPRESS
                    else
                        RemoteConfig.DeliveryServiceType.NORMAL,
                    selectedShop = easyStore ?: expressStore,
                    null
                )
            } else {
                // The copy keeps the other saved fields and changes only the service and shop. The
                // postal code is written later, in `goToHome` or in the `DELIVERY_OPTIONS` branch.
                UserPrefs.deliveryPreferences?.copy(
                    selectedDeliveryService = if (easyStore == null)
                        RemoteConfig.DeliveryServiceType.EXPRESS
                    else
                        RemoteConfig.DeliveryServiceType.NORMAL,
                    selectedShop = easyStore ?: expressStore
                )
            }
            // If `prefs` is null, preferences are saved but no navigation event is sent.
            if (prefs?.startingPoint == Prefs.StartingPoint.ONBOARDING) {
                goToHome()
            } else if (prefs?.startingPoint == Prefs.StartingPoint.DELIVERY_OPTIONS) {
                UserPrefs.deliveryPreferences =
                    UserPrefs.deliveryPreferences?.copy(postalCode = postalCode)
                sendEvent(KmmPostalCodeFlow.CloseScreen)
            }
        }
    }

    private fun goToHome() {
        // Enters the app as a guest with an empty user and drops the onboarding view model prefs
        // before navigating.
        AppPrefs.checkIfSameUserReLogged(true)
        UserPrefs.noServicesAvailable = false
        UserPrefs.deliveryPreferences =
            UserPrefs.deliveryPreferences?.copy(postalCode = postalCode)
        UserPrefs.isGuest = true
        UserPrefs.user = UserModel()
        ViewModelPrefs.Onboarding.clear()
        KmmCommunication.firebase?.sendEvent("GUEST_LOGIN")
        sendEvent(KmmPostalCodeFlow.GoToHome)
    }

    private fun goToNoServicesAvailable() {
        // The next screen's prefs are set before the event, so that screen knows it was opened
        // from the postal code step.
        ViewModelPrefs.Onboarding.noServicesAvailablePrefs =
            KmmNoServiceAvailableViewModel.Prefs(KmmNoServiceAvailableViewModel.Prefs.StartingPoint.POSTAL_CODE)
        UserPrefs.noServicesAvailable = true
        sendEvent(KmmPostalCodeFlow.NoServiceAvailableError)
    }

    /**
     * This is a plain length match. With a size of 5, "1234" gives false and "12345" gives true.
     */
    private fun isPostalCodeSizeFull(): Boolean =
         postalCode?.length == AppPrefs.remoteConfig?.postalCodeSize

    override fun init() {
        updateState {
            KmmPostalCodeState(imageResource = if (isKritikos) MR.images.onboarding_illustration else null)
        }
    }

    /**
     * A code of the wrong length is ignored and no lookup runs.
     */
    override fun continueButtonClicked() {
        if (isPostalCodeSizeFull()) {
            checkEasy()
        }
    }

    override fun checkPostalCode(postalCode: String?) {
        this.postalCode = postalCode
        // The new code is stored first, so the length check uses the new value.
        this.isButtonEnabled = isPostalCodeSizeFull()
        updateState {
            // The copy gives null when there is no prior state from `init`.
            this?.copy(enableContinueButton = this@KmmPostalCodeViewModel.isButtonEnabled, inputText = postalCode)
        }
        // Any loader still showing is cleared each time the input changes.
        showLoader(false)
    }

    override fun isButtonEnabled(): Boolean = isButtonEnabled

    override fun hideLoader() {
        showLoader(false)
    }

    override fun onCloseScreen() {
        sendEvent(KmmPostalCodeFlow.CloseScreen)
    }
}
