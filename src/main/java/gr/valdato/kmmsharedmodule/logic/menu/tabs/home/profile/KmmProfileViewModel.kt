/*
 * Runs the profile tab. It builds the first state from cached user and app prefs, then refreshes
 * the user from the repository. It turns menu taps into navigation events or a local logout, and
 * asks the repository for a loyalty-card wallet pass on Android or iOS. State changes go through
 * updateState and navigation through sendEvent. A prefs listener shows a password-change success
 * snackbar after a delay, and onDestroy deactivates that listener.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.isLoyaltyCardAddedToWallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delay in milliseconds before the flag is reset and the success snackbar appears.
 */
private const val SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR_DELAY = 2_000L

class KmmProfileViewModel(
    override val prefs: BaseViewModelPrefs? = null,
    private var repository : KmmProfileRepo = KmmProfileRepo(),
) : KmmBaseViewModel<BaseViewModelPrefs, KmmProfileState, KmmProfileFlow>(), KmmProfileIntents {

    /**
     * Starts as the cached user and is replaced by each successful fetch; checkForEmptyAddresses
     * reads this field, not UserPrefs.
     */
    private var user: UserModel? = UserPrefs.user
    /**
     * Read once at construction, so a later change to UserPrefs.isGuest does not reach this
     * instance.
     */
    private val isGuest = UserPrefs.isGuest

    /**
     * The full state is built first because the later updates use this?.copy, which yields null if
     * no state exists yet.
     */
    override fun init() {
        updateState{
            KmmProfileState(
                showUserCard = !isGuest,
                showAddToWalletButton = this@KmmProfileViewModel.showAddToWalletButton,
                userAvatarPath = if (isGuest) "" else AppPrefs.userAvatarFilePath ?: "",
                user = user
            )
        }

        fetchUser()
        fetchMenuItems()
    }

    override fun refreshUI() {
        fetchUser()
    }

    override fun updateAddresses() {
        // Looks up the selected address again by id in the user's current list, so its updated
        // fields are picked up. If that id is gone it falls back to the first address, and to null
        // when the list is empty. For example, selected id 7 with addresses [3, 7] keeps entry 7,
        // while [3] switches to 3. Null deliveryPreferences stay null.
        UserPrefs.deliveryPreferences =
            UserPrefs.deliveryPreferences?.copy(
                selectedDeliveryAddress = UserPrefs.user?.userAddressList?.find { it.id == UserPrefs.deliveryPreferences?.selectedDeliveryAddress?.id } ?: UserPrefs.user?.userAddressList?.getOrNull(0)
            )
    }

    override fun itemClicked(item: RemoteConfig.ProfileMenuItemType?) {
        // A null item, or a type not listed here, does nothing.
        when (item) {
            RemoteConfig.ProfileMenuItemType.USER_DETAILS -> sendEvent(KmmProfileFlow.GoToUserDetails)
            RemoteConfig.ProfileMenuItemType.CHANGE_PASSWORD -> sendEvent(KmmProfileFlow.GoToChangePassword)
            RemoteConfig.ProfileMenuItemType.DELIVERY_ADDRESSES -> sendEvent(KmmProfileFlow.GoToDeliveryAddresses)
            RemoteConfig.ProfileMenuItemType.PAYMENT_CARDS -> sendEvent(KmmProfileFlow.GoToPaymentCards)
            RemoteConfig.ProfileMenuItemType.CONTACT_US -> sendEvent(KmmProfileFlow.GoToContactUs)
            RemoteConfig.ProfileMenuItemType.FAQ -> sendEvent(KmmProfileFlow.GoToFAQWebView)
            RemoteConfig.ProfileMenuItemType.TERMS -> sendEvent(KmmProfileFlow.GoToTerms)
            RemoteConfig.ProfileMenuItemType.LOGOUT -> performLogout()
            else -> return
        }
    }

    override fun onSnackBarClosed() {
        updateState{this?.copy(
            showSnackBar = false,
            snackBarMessage = null
        )}
    }

    /**
     * The loader is shown before each request and hidden in both the success and error callbacks;
     * other platform types do nothing.
     */
    override fun addLoyaltyCardToWallet() {
        when(Platform().platformType){
            PlatformType.Android -> {
                showLoader(true)
                repository.addLoyaltyCardToGoogleWallet(
                    completionBlock = {url->
                        showLoader(false)
                        sendEvent(KmmProfileFlow.AddCardToGoogleWallet(url))
                    },
                    errorBlock = {error->
                        showLoader(false)
                        showError(error)
                    }
                )
            }
            PlatformType.Ios ->{
                showLoader(true)
                repository.addLoyaltyCardToAppleWallet(
                    completionBlock = {cardBase64Byte ->
                        showLoader(false)
                        val cardByteUIntValue = cardBase64Byte?.map { it.toUByte().toUInt() }
                        sendEvent(KmmProfileFlow.AddCardToAppleWallet(cardByteUIntValue))
                    },
                    errorBlock = {error ->
                        showLoader(false)
                        showError(error)
                    }
                )
            }
        }
    }
    override fun addedLoyaltyCardToWallet(success : Boolean){

    }

    override fun addToWalletIsNotAvailable() {
        // Once hidden, only a new init puts the button back.
        updateState{
            this?.copy(showAddToWalletButton = false)
        }
    }

    override fun checkForEmptyAddresses() {
        // Guests and users with at least one address close the screen; anyone else is sent to
        // choose an address.
        if(isGuest || user?.userAddressList?.getOrNull(0) != null) sendEvent(KmmProfileFlow.CloseScreen)
        else sendEvent(KmmProfileFlow.GoToChooseAddress)
    }

    override fun onCloseScreen() {
        checkForEmptyAddresses()
    }


    private fun fetchUser() {
        // Shows the cached user at once, then replaces it with the repository result when it
        // arrives.
        updateState{this?.copy(
            user = UserPrefs.user
        )}
        repository.getUser(
            completionBlock = {
                user = it
                updateState{this?.copy(
                    user = this@KmmProfileViewModel.user
                )}
            },
            errorBlock = {error ->
                if(isGuest) return@getUser else showError(error)
            }
        )
    }


    private fun fetchMenuItems() {
        updateState{this?.copy(
            profileMenuItems = AppPrefs.remoteConfig?.profileMenuItems
        )}
    }


    private fun performLogout() {
        // Clears view model prefs, payment selections, user data, cart, myo products and lists
        // before navigating away.
        ViewModelPrefs.clear()
        AppPrefs.selectedPaymentCard = null
        AppPrefs.selectedReplacementMethod = null
        AppPrefs.useNewPaymentCard = null
        AppPrefs.selectedPaymentMethod = null
        UserPrefs.clear()
        DBCartPrefs.emptyCart()
        DBMyoPrefs.myoProducts = null
        DBListsPrefs.clear()
        sendEvent(KmmProfileFlow.GoToLogout)
    }

    // Shows the success snackbar after a delay and resets the flag without re-triggering this listener
    private val showSuccessPasswordChangeSnackBarListener =  PrefsListener<Boolean>(
        prefKey = SessionPrefs.SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR,
    ){
        CoroutineScope(Dispatchers.Main). launch {
            delay(SHOW_SUCCESS_PASSWORD_CHANGE_SNACKBAR_DELAY)
            // Reactivating after the write means a later true value shows the snackbar again.
            deactivate(this@PrefsListener)
            SessionPrefs.showSuccessPasswordChangeSnackBar = false
            reactivate(this@PrefsListener)
            updateState{this?.copy(
                showSnackBar = true,
                snackBarMessage = getString(MR.strings.change_password_success_message)
            )}
        }
    }

    /**
     * Computed again on every read: false when there is no user or the card is already in the
     * wallet.
     */
    private val showAddToWalletButton: Boolean
        get() {
            val user = UserPrefs.user
            return user != null && user.isLoyaltyCardAddedToWallet().not()
        }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is deactivated after the base teardown, so its block does not run for this
        // destroyed instance.
        deactivate(showSuccessPasswordChangeSnackBarListener)
    }
}
