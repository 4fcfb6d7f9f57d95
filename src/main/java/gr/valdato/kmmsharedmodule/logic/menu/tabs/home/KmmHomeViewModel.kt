/*
 * Drives the home tab: it builds a KmmHomeState from user and app prefs, then fills it
 * asynchronously with home sections from homeRepo and delivery time slot texts from
 * deliveryServicesRepo. The cached homeSectionsData is the shared source both for the UI section
 * list, which is rebuilt with a fresh sectionsKey on every change, and for promoted product
 * lookups. Listeners on cart, lists, avatar, delivery preferences and the categories tree keep the
 * state current, and onDestroy deactivates them. Most intents either write shared
 * ViewModelPrefs/SessionPrefs that other screens react to or emit a KmmHomeFlow navigation event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.GuestBottomSheetType
import gr.valdato.kmmsharedmodule.enums.WeekDay
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildHomeSections
import gr.valdato.kmmsharedmodule.utils.buildHomeUISectionsList
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate

import java.util.ArrayList

import kotlinx.serialization.Serializable

/**
 * Both repositories can be injected, and the prefs default to the shared home tab prefs object.
 */
class KmmHomeViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Tabs.homePrefs,
    private var homeRepo: KmmHomeRepository = KmmHomeRepository(),
    private var deliveryServicesRepo: KmmDeliveryServicesRepository = KmmDeliveryServicesRepository(),
) : KmmBaseViewModel<KmmHomeViewModel.Prefs, KmmHomeState, KmmHomeFlow>(), KmmHomeIntents {

    /**
     * Gives callers a constructor with no arguments that uses the same defaults as the primary
     * one.
     */
    constructor() : this(
        ViewModelPrefs.Tabs.homePrefs,
        KmmHomeRepository(),
        KmmDeliveryServicesRepository(),
    )

    /**
     * Starts from the cached homepage config with an empty extra list, or null when no config
     * exists; fetchHomeSections later replaces it with fresh data.
     */
    private var homeSectionsData: HomeSectionsData? = AppPrefs.homepageConfig?.let { config ->
        config.buildHomeSections(arrayListOf())
    }

    // region lifecycle

    override fun init() {
        // The loader stays up until one of the getTimeSlots callbacks hides it; fetching home
        // sections never touches it.
        showLoader(true)

        // If the stored selected address is not among the user's addresses, it falls back to the
        // first one, or null for an empty list; nothing changes when the user or the address list
        // is null.
        UserPrefs.user?.let { user ->
            user.userAddressList?.let { userAddressList ->
                if (!userAddressList.contains(UserPrefs.deliveryPreferences?.selectedDeliveryAddress))
                    UserPrefs.deliveryPreferences =
                        UserPrefs.deliveryPreferences?.copy(selectedDeliveryAddress = UserPrefs.user?.userAddressList?.firstOrNull())
            }
        }

        updateState {
            // postalCode starts as "-" until the time slot callbacks overwrite it.
            KmmHomeState(
                userAvatar = AppPrefs.userAvatarFilePath ?: "",
                addressText = getSelectedAddressText(),
                serviceType = UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceType
                    ?: "",
                serviceFullName = UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName
                    ?: "",
                postalCode = "-",
                homeSections = getHomeUISections(),
            )
        }

        // The state must already exist here, because both callbacks update it through it?.copy,
        // which yields nothing when there is no state yet.
        getTimeSlots()

        fetchHomeSections()
    }

    override fun onDestroy() {
        super.onDestroy()
        prefsUpdateListener.deactivate()
        // The cart listener is removed through DBCartPrefs, not through its own deactivate like
        // the others.
        DBCartPrefs.deactivate(cartUpdateListener)
        avatarUpdateListener?.deactivate()
        categoriesTreeUpdateListener?.deactivate()
        deliveryPreferencesUpdateListener?.deactivate()
        listsUpdateListener?.deactivate()
    }

    // endregion

    // region ViewModel Prefs

    private val prefsUpdateListener =
        PrefsListener(ViewModelPrefs.Tabs.HOME_PREFS) {
            // Reacts only when scrollToTop is set; the listener is switched off while the flag is
            // reset under HOME_PREFS, so that writing that key does not fire this same listener
            // again.
            ViewModelPrefs.Tabs.homePrefs?.run {
                if (scrollToTop) {
                    this@PrefsListener.deactivate()
                    scrollTabToTop(true)
                    ViewModelPrefs.Tabs.scrollTabToTop(false) { HOME_PREFS }

                    this@PrefsListener.reactivate()
                }
            }
        }

    /**
     * Persisted tab prefs; clear drops the whole shared object instead of resetting the flag.
     */
    @Serializable
    data class Prefs(var scrollToTop: Boolean = false) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.Tabs.homePrefs = null
        }
    }

    // endregion

    // region intents

    override fun onCarouselBannerClick(banner: HomeUISectionsData.BannerUIItem?) {
        // Logs a slider-specific event and marks the banner as coming from the slider, unlike
        // onMiniBannerClick.
        KmmCommunication.firebase?.sendEvent("SLIDER_CLICK")
        onBannerClick(banner, true)
    }

    override fun onCartClick() {
        sendEvent(KmmHomeFlow.GoToCart)
    }

    override fun changeCartQuantityOfPromotedProduct(identifier: String, cartQuantity: Int) {
        // The product is looked up in the cached sections and may be null. Hitting the maximum
        // shows a snackbar message, and the openProduct path opens details. No state change is
        // made here; sections are rebuilt by cartUpdateListener when DBCartPrefs reports a cart
        // change.
        homeRepo.findPromotedProductByIdentifier(identifier, homeSectionsData)
            .performCartQuantityUpdate(cartQuantity,
                reachedMaxQuantity = {
                    updateState {
                        it?.copy(
                            showMaxQuantityMessage = true,
                            maxQuantityMessage = MR.strings
                                .reached_max_quantity_message
                                .getKmmString()
                        )
                    }
                },
                openProduct = {
                    onPromotedProductClick(identifier)
                },
                updateState = {})
    }

    override fun onCategoryClick(categoryId: String?) {
        // Keeps any other product menu settings, selects the tapped root category with the
        // "CATEGORY_TYPE_ALL" subcategory, and clears the third level.
        ViewModelPrefs.productMenuPrefs = (ViewModelPrefs.productMenuPrefs
            ?: KmmProductsMenuViewModel.Prefs()).copy(
            selectedRootCategoryId = categoryId, selectedSubCategoryId = "CATEGORY_TYPE_ALL", selectedThirdCategoryId = null)
        // Exactly one navigation flag is left true; the prefs object is reassigned after mutation,
        // which also creates it when it is missing.
        ViewModelPrefs.menuPrefs = (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()).apply {
            goToCategories = false; goToProductsMenu = true; goToSearchResults = false }
    }

    override fun onDeliveryOptionsClick() {
        sendEvent(KmmHomeFlow.GoToDeliveryOptions)
    }

    override fun onMiniBannerClick(banner: HomeUISectionsData.BannerUIItem?) {
        KmmCommunication.firebase?.sendEvent("BANNER_CLICK")

        onBannerClick(banner)
    }

    override fun onProfileImageClick() {
        // Guests get the profile guest bottom sheet instead of navigation, and no analytics event
        // is sent.
        if (UserPrefs.isGuest) {
            SessionPrefs.guestBottomSheetType = GuestBottomSheetType.PROFILE
            SessionPrefs.showGuestBottomSheet = true
        } else {
            KmmCommunication.firebase?.sendEvent("PROFILE_IS_SHOWN")
            sendEvent(KmmHomeFlow.GoToProfile)
        }
    }

    override fun onPromotedProductClick(identifier: String) {
        // Navigation happens only when the identifier matches a cached promoted product; the
        // details stack is replaced with this single entry, and isOffer is decided by the runtime
        // type.
        homeRepo.findPromotedProductByIdentifier(identifier, homeSectionsData)?.let {
            ViewModelPrefs.productDetailsStackPrefs = arrayListOf(KmmProductDetailsViewModel.Prefs(
                skuOrOfferId = identifier,
                isOffer = it is OfferModelV3,
            ))

            sendEvent(KmmHomeFlow.GoToProductDetails)
        }
    }

    override fun onShowAllCategoriesClick() {
        // Same pattern as onCategoryClick, but it targets the categories screen.
        ViewModelPrefs.menuPrefs = (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()).apply {
            goToCategories = true; goToProductsMenu = false; goToSearchResults = false }
    }

    override fun scrollTabToTop(value: Boolean) {
        updateState { it?.copy(scrollTabToTop = value) }
    }

    override fun showListsBottomsheet(sku: String) {
        // Signed-in users get the lists sheet for this sku from the menu; guests see the list
        // guest bottom sheet instead.
        if (!UserPrefs.isGuest) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = KmmListsBottomSheetViewModel.Prefs(sku,
                startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.MENU)
            SessionPrefs.showListsBottomSheet = true
        } else {
            SessionPrefs.guestBottomSheetType = GuestBottomSheetType.LIST
            SessionPrefs.showGuestBottomSheet = true
        }
    }

    override fun snackbarClosed() {
        // Clears both snackbar fields so the max-quantity message is not shown again.
        updateState { it?.copy(showMaxQuantityMessage = false, maxQuantityMessage = null) }
    }

    override fun updateHomeSections() {
        fetchHomeSections()
    }

    override fun updateTimeSLots() {
        getTimeSlots()
    }

    // endregion

    // region listeners

    internal val cartUpdateListener = DBCartPrefs.onCartUpdate {
        // send the new UI sections
        homeRepo.syncPromotedProductsWithCart(homeSectionsData)

        // Marks promoted products against the current cart first, then rebuilds the sections; the
        // random key differs on every update, even when the sections compare equal.
        updateState {
            it?.copy(homeSections = getHomeUISections(),
                sectionsKey = randomUUID())
        }
    }

    internal val avatarUpdateListener = AppPrefs.onAvatarUpdate {
        updateState { it?.copy(userAvatar = AppPrefs.userAvatarFilePath ?: "") }
    }

    internal val deliveryPreferencesUpdateListener = UserPrefs.onDeliveryPreferencesUpdate {
        updateState {
            it?.copy(addressText = getSelectedAddressText(),
                serviceType = UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceType
                    ?: "",
                serviceFullName = UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName
                    ?: ""
            )
        }

        // A changed address or service invalidates the shown slot, so the loader is raised until
        // getTimeSlots answers.
        showLoader(true)

        getTimeSlots()
    }

    internal val categoriesTreeUpdateListener = AppPrefs.onCategoriesTreeUpdate {
        // Category changes trigger a full refetch rather than a local rebuild.
        fetchHomeSections()
    }

    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        // Unlike the cart listener, this only rebuilds the sections from the cache, without
        // syncing.
        updateState {
            it?.copy(homeSections = getHomeUISections(),
                sectionsKey = randomUUID())
        }
    }

    // endregion

    // region private methods

    private fun fetchHomeSections() {
        // On success the cache is replaced before the UI list is rebuilt from it; on failure the
        // cache and state stay as they were and the error is shown.
        homeRepo.fetchHomeSections({
            homeSectionsData = it
            updateState {
                it?.copy(homeSections = getHomeUISections(),
                    sectionsKey = randomUUID())
            }
        }, { showError(it) })
    }

    /**
     * homeSectionsData may be null, so the extension is called on the nullable value.
     */
    private fun getHomeUISections(): ArrayList<HomeUISection> = homeSectionsData.buildHomeUISectionsList()

    /**
     * For example, street "Main", streetNo "5" and city "Athens" give "Main 5, Athens"; with no
     * selected address the postal code is used, and with neither the text is "-".
     */
    private fun getSelectedAddressText() =
        UserPrefs.deliveryPreferences?.selectedDeliveryAddress?.let {
            "${it.street} ${it.streetNo}, ${it.city}"
        } ?: UserPrefs.deliveryPreferences?.postalCode ?: "-"

    private fun getTimeSlots() {
        deliveryServicesRepo.getTimeSlotsTexts({ day, time, fullName ->

            val timeSlot = when (day) {
                // TODAY and TOMORROW use templates with only the time; any other day also passes
                // its localized name. A null day or a null time gives no slot text.
                WeekDay.TODAY -> time?.let { MR.strings.today_timeslot.getString(it) }
                WeekDay.TOMORROW -> time?.let { MR.strings.tomorrow_timeslot.getString(it) }
                null -> null
                else -> time?.let {
                    MR.strings.another_day_timeslot.getString(day.localizedName, it)
                }
            }

            // Availability is written back to the delivery preferences. A slot means the service
            // is available and there is no subtitle; no slot means it is unavailable and the
            // not-supported message is shown.
            val defaultMessage = if (timeSlot != null) {
                UserPrefs.deliveryPreferences =
                    UserPrefs.deliveryPreferences?.copy(isServiceAvailable = true)
                null
            } else {
                UserPrefs.deliveryPreferences =
                    UserPrefs.deliveryPreferences?.copy(isServiceAvailable = false)
                MR.strings.not_supported_message.getString()
            }

            updateState {
                it?.copy(serviceFullName = fullName ?: "",
                    timeSlotText = timeSlot,
                    timeSlotSubtitle = defaultMessage,
                    postalCode = if (timeSlot == null && defaultMessage == null) "-" else null)
            }

            // Sent only on success, after the state is updated; the failure path below does not
            // send it.
            sendEvent(KmmHomeFlow.UpdateMenuRemotely)

            showLoader(false)
        }, {
            // On failure the service is marked unavailable, and the not-supported subtitle
            // replaces any slot text.
            UserPrefs.deliveryPreferences =
                UserPrefs.deliveryPreferences?.copy(isServiceAvailable = false)
            updateState {
                it?.copy(timeSlotText = null,
                    timeSlotSubtitle = MR.strings.not_supported_message.getString(),
                    postalCode = null)
            }

            showLoader(false)
        })
    }

    private fun onBannerClick(
        banner: HomeUISectionsData.BannerUIItem?, isFromSliderClick: Boolean = false,
    ) {
        // A redirection page takes priority and opens a web view. Otherwise a landing page opens
        // the banner screen through bannerPagePrefs, and a null banner, or one with neither page,
        // does nothing.
        when {
            banner?.redirectionPage != null -> {
                sendEvent(
                    newEvent = KmmHomeFlow.GoToWebView(
                        title = banner.redirectionPage.title, url = banner.redirectionPage.url))
            }
            else -> {
                banner?.landingPage?.let {
                    ViewModelPrefs.bannerPagePrefs =
                        KmmBannerPageViewModel.Prefs(
                            landingPageModel = banner.landingPage,
                            isFromSliderClick = isFromSliderClick)
                    sendEvent(KmmHomeFlow.GoToBanner)
                }
            }
        }
    }

    //endregion
}
