/*
 * Keeps the saved state of each screen's view model in one shared preference store, with one typed
 * key per screen. Every key pairs a name string with its view model's Prefs type, and each var
 * property reads through load and writes through save on that key, so callers get and set typed
 * values without handling names. Keys are grouped into the nested Onboarding, Tabs and
 * ListsRelated objects, each with its own clear(). The outer clear() calls all three and then
 * removes a fixed set of top-level keys. Tabs.scrollTabToTop changes one field of one tab's stored
 * prefs, choosing the tab by key name.
 */
package gr.valdato.kmmsharedmodule.prefs.vmPrefs

import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmMediaListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceViewModel
import gr.valdato.kmmsharedmodule.logic.order.payment.KmmPaymentViewModel
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsViewModel
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateViewModel
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetViewModel
import gr.valdato.kmmsharedmodule.prefs.BasePrefs
import gr.valdato.kmmsharedmodule.prefs.PreferenceKey

import java.util.ArrayList

/**
 * Being a single object, every caller and all three nested objects work on the same store through
 * the load, save and remove inherited from BasePrefs. The nested objects call those inherited
 * members directly, so their keys live in that same store.
 */
object ViewModelPrefs : BasePrefs() {
    /**
     * Private keys here are reached only through the properties of this object. Internal keys can
     * also be used directly by other code in this module.
     */
    private val NO_INTERNET_PREFS = PreferenceKey<KmmNoInternetViewModel.Prefs>("NO_INTERNET_PREFS")
    internal val USER_DETAILS_PREFS = PreferenceKey<KmmUserDetailsViewModel.Prefs>("USER_DETAILS_PREFS")
    internal val DELIVERY_OPTIONS_PREFS = PreferenceKey<KmmDeliveryOptionsViewModel.Prefs>("DELIVERY_OPTIONS_PREFS")

    internal val PRODUCT_MENU_PREFS = PreferenceKey<KmmProductsMenuViewModel.Prefs>("PRODUCT_MENU_PREFS")
    /**
     * Unlike the other keys, this one holds a list of product details prefs rather than a single
     * value. The import above fixes its type as java.util.ArrayList.
     */
    internal val PRODUCT_DETAILS_STACK_PREFS = PreferenceKey<ArrayList<KmmProductDetailsViewModel.Prefs>>("PRODUCT_DETAILS_STACK_PREFS")

    private val CATEGORIES_TREE_PREFS = PreferenceKey<KmmCategoriesTreeViewModel.Prefs>("CATEGORIES_TREE_PREFS")
    private val MEDIA_LIST_PREFS = PreferenceKey<KmmMediaListViewModel.Prefs>("MEDIA_LIST_PREFS")
    internal val HISTORY_DETAILS_PREFS = PreferenceKey<KmmHistoryDetailsViewModel.Prefs>("HISTORY_DETAILS_PREFS")
    private val STORE_SELECTION_PREFS = PreferenceKey<KmmStoreSelectionViewModel.Prefs>("STORE_SELECTION_PREFS")
    private val PRODUCTS_FILTERS_PREFS = PreferenceKey<KmmProductsFiltersViewModel.Prefs>("PRODUCTS_FILTERS_PREFS")

    internal val SEARCH_RESULTS_PREFS = PreferenceKey<KmmSearchResultsViewModel.Prefs>("SEARCH_RESULTS_PREFS")

    internal val CHECKOUT_PREFS = PreferenceKey<KmmCheckoutViewModel.Prefs>("CHECKOUT_PREFS")
    private val CHECKOUT_OPTIONS_PREFS = PreferenceKey<KmmCheckoutOptionsViewModel.Prefs>("CHECKOUT_OPTIONS_PREFS")
    private val PAYMENT_PREFS = PreferenceKey<KmmPaymentViewModel.Prefs>("PAYMENT_PREFS")
    private val ORDER_COMPLETION_PREFS = PreferenceKey<KmmOrderCompletionViewModel.Prefs>("ORDER_COMPLETION_PREFS")
    private val INVOICE_PREFS = PreferenceKey<KmmInvoiceViewModel.Prefs>("INVOICE_PREFS")

    private val DOWNTIME_AND_UPDATE_PREFS = PreferenceKey<KmmDowntimeAndUpdateViewModel.Prefs>("DOWNTIME_AND_UPDATE_PREFS")

    internal val BANNER_PAGE_PREFS = PreferenceKey<KmmBannerPageViewModel.Prefs>("BANNER_PAGE_PREFS")
    internal val CART_PREFS = PreferenceKey<KmmCartViewModel.Prefs>("CART_PREFS")
    internal val MENU_PREFS = PreferenceKey<KmmMenuViewModel.Prefs>("MENU_PREFS")

    // Clears the onboarding, lists and tabs prefs and the screen prefs removed below
    fun clear() {
        // The three nested groups are cleared first, then the top-level keys one by one.
        // USER_DETAILS_PREFS, MEDIA_LIST_PREFS, HISTORY_DETAILS_PREFS, PAYMENT_PREFS and
        // CART_PREFS are not in this list, so values saved under them remain after this call.
        Onboarding.clear()
        ListsRelated.clear()
        Tabs.clear()
        remove(NO_INTERNET_PREFS)
        remove(DELIVERY_OPTIONS_PREFS)
        remove(PRODUCT_MENU_PREFS)
        remove(PRODUCT_DETAILS_STACK_PREFS)
        remove(PRODUCTS_FILTERS_PREFS)
        remove(STORE_SELECTION_PREFS)
        remove(CHECKOUT_PREFS)
        remove(CHECKOUT_OPTIONS_PREFS)
        remove(ORDER_COMPLETION_PREFS)
        remove(INVOICE_PREFS)
        remove(MENU_PREFS)
        remove(DOWNTIME_AND_UPDATE_PREFS)
        remove(BANNER_PAGE_PREFS)
        remove(SEARCH_RESULTS_PREFS)
        remove(CATEGORIES_TREE_PREFS)
    }

    /**
     * Holds the fourteen onboarding keys, and its clear() removes all fourteen. The outer clear()
     * calls it as well, so these keys are also removed whenever the outer clear() runs.
     */
    object Onboarding {
        private val REGISTER_PREFS = PreferenceKey<KmmRegisterViewModel.Prefs>("REGISTER_PREFS")
        private val LOGIN_PREFS = PreferenceKey<KmmLoginViewModel.Prefs>("LOGIN_PREFS")
        private val EXTERNAL_LOGIN_PREFS = PreferenceKey<KmmExternalLoginViewModel.Prefs>("EXTERNAL_LOGIN_PREFS")
        private val FORGOT_PASSWORD_PREFS = PreferenceKey<KmmForgotPasswordViewModel.Prefs>("FORGOT_PASSWORD_PREFS")
        private val RESET_PASSWORD_PREFS = PreferenceKey<KmmResetPasswordViewModel.Prefs>("RESET_PASSWORD_PREFS")
        private val OTP_PREFS = PreferenceKey<KmmOtpViewModel.Prefs>("OTP_PREFS")
        /**
         * This is one of the two internal keys in this group, the other being
         * ADDRESS_DETAILS_PREFS. The rest are reachable only through the properties below.
         */
        internal val COMPLETE_PROFILE_PREFS = PreferenceKey<KmmCompleteProfileViewModel.Prefs>("COMPLETE_PROFILE_PREFS")
        private val COUNTRY_CODE_PICKER_PREFS = PreferenceKey<KmmCountryCodePickerViewModel.Prefs>("COUNTRY_CODE_PICKER_PREFS")
        private val CONNECT_LOYALTY_CARD_PREFS = PreferenceKey<KmmConnectLoyaltyCardViewModel.Prefs>("CONNECT_LOYALTY_CARD_PREFS")
        private val POSTAL_CODE_PREFS = PreferenceKey<KmmPostalCodeViewModel.Prefs>("POSTAL_CODE_PREFS")
        private val NO_SERVICES_AVAILABLE_PREFS = PreferenceKey<KmmNoServiceAvailableViewModel.Prefs>("NO_SERVICES_AVAILABLE_PREFS")
        /**
         * The name string here is CHOOSE_ADDRESS_PREFS, which differs from the property's name.
         * The string is what identifies the key, including in any match by name, so editing it
         * changes which stored entry this key refers to.
         */
        private val CHOOSE_ADDRESS_FROM_MAP_PREFS = PreferenceKey<KmmChooseAddressFromMapViewModel.Prefs>("CHOOSE_ADDRESS_PREFS")
        internal val ADDRESS_DETAILS_PREFS = PreferenceKey<KmmAddressDetailsViewModel.Prefs>("ADDRESS_DETAILS_PREFS")
        private val GUEST_LOGIN_OR_REGISTER_PREFS = PreferenceKey<KmmGuestLoginOrRegisterViewModel.Prefs>("GUEST_LOGIN_OR_REGISTER_PREFS")

        /**
         * Removes every key declared in this object. Top-level keys and the keys of the other
         * groups are left alone.
         */
        fun clear() {
            remove(REGISTER_PREFS)
            remove(LOGIN_PREFS)
            remove(EXTERNAL_LOGIN_PREFS)
            remove(FORGOT_PASSWORD_PREFS)
            remove(RESET_PASSWORD_PREFS)
            remove(OTP_PREFS)
            remove(COMPLETE_PROFILE_PREFS)
            remove(COUNTRY_CODE_PICKER_PREFS)
            remove(CONNECT_LOYALTY_CARD_PREFS)
            remove(POSTAL_CODE_PREFS)
            remove(NO_SERVICES_AVAILABLE_PREFS)
            remove(CHOOSE_ADDRESS_FROM_MAP_PREFS)
            remove(ADDRESS_DETAILS_PREFS)
            remove(GUEST_LOGIN_OR_REGISTER_PREFS)
        }

        /**
         * None of these properties has a backing field. Every get calls load and every set calls
         * save, so a read reflects the store at that moment and nothing is cached in this object.
         * Each property's type is whatever load returns for its key's type.
         */
        var registerPrefs
            get() = load(REGISTER_PREFS)
            set(value) = save(REGISTER_PREFS, value)
        var loginPrefs
            get() = load(LOGIN_PREFS)
            set(value) = save(LOGIN_PREFS, value)
        var externalLoginPrefs
            get() = load(EXTERNAL_LOGIN_PREFS)
            set(value) = save(EXTERNAL_LOGIN_PREFS, value)
        var forgotPasswordPrefs
            get() = load(FORGOT_PASSWORD_PREFS)
            set(value) = save(FORGOT_PASSWORD_PREFS, value)
        var resetPasswordPrefs
            get() = load(RESET_PASSWORD_PREFS)
            set(value) = save(RESET_PASSWORD_PREFS, value)
        var otpPrefs
            get() = load(OTP_PREFS)
            set(value) = save(OTP_PREFS, value)
        var completeProfilePrefs
            get() = load(COMPLETE_PROFILE_PREFS)
            set(value) = save(COMPLETE_PROFILE_PREFS, value)
        var countryCodePickerPrefs
            get() = load(COUNTRY_CODE_PICKER_PREFS)
            set(value) = save(COUNTRY_CODE_PICKER_PREFS, value)
        var connectLoyaltyCardPrefs
            get() = load(CONNECT_LOYALTY_CARD_PREFS)
            set(value) = save(CONNECT_LOYALTY_CARD_PREFS, value)
        var postalCodePrefs
            get() = load(POSTAL_CODE_PREFS)
            set(value) = save(POSTAL_CODE_PREFS, value)
        var noServicesAvailablePrefs
            get() = load(NO_SERVICES_AVAILABLE_PREFS)
            set(value) = save(NO_SERVICES_AVAILABLE_PREFS, value)
        var chooseAddressFromMapPrefs
            get() = load(CHOOSE_ADDRESS_FROM_MAP_PREFS)
            set(value) = save(CHOOSE_ADDRESS_FROM_MAP_PREFS, value)
        /**
         * This key is internal and belongs to this group, so both Onboarding.clear() and the outer
         * clear() remove it.
         */
        var addressDetailsPrefs
            get() = load(ADDRESS_DETAILS_PREFS)
            set(value) = save(ADDRESS_DETAILS_PREFS, value)
        var guestLoginOrRegisterPrefs
            get() = load(GUEST_LOGIN_OR_REGISTER_PREFS)
            set(value) = save(GUEST_LOGIN_OR_REGISTER_PREFS, value)


        // Java-style setters beside the properties, for the callers written that way.
        @JvmName("otpPrefsTo") fun setOtpPrefs(value: KmmOtpViewModel.Prefs?) { otpPrefs = value }
        @JvmName("loginPrefsTo") fun setLoginPrefs(value: KmmLoginViewModel.Prefs?) { loginPrefs = value }
    }

    /**
     * Holds the five tab keys, all internal, so module code can name them directly, for example in
     * the selector given to scrollTabToTop. Its clear() removes all five.
     */
    object Tabs {
        internal val HOME_PREFS = PreferenceKey<KmmHomeViewModel.Prefs>("HOME_PREFS")
        internal val OFFERS_PREFS = PreferenceKey<KmmOffersViewModel.Prefs>("OFFERS_PREFS")
        internal val CATEGORIES_PREFS = PreferenceKey<KmmCategoriesViewModel.Prefs>("CATEGORIES_PREFS")
        internal val LISTS_PREFS = PreferenceKey<KmmListsViewModel.Prefs>("LISTS_PREFS")
        internal val HISTORY_PREFS = PreferenceKey<KmmHistoryViewModel.Prefs>("HISTORY_PREFS")

        fun clear() {
            remove(HOME_PREFS)
            remove(OFFERS_PREFS)
            remove(CATEGORIES_PREFS)
            remove(LISTS_PREFS)
            remove(HISTORY_PREFS)
        }

        /**
         * The Tabs getters can return nothing stored, which is why scrollTabToTop falls back to a
         * new Prefs() before copying.
         */
        var homePrefs
            get() = load(HOME_PREFS)
            set(value) = save(HOME_PREFS, value)
        var offersPrefs
            get() = load(OFFERS_PREFS)
            set(value) = save(OFFERS_PREFS, value)
        var categoriesPrefs
            get() = load(CATEGORIES_PREFS)
            set(value) = save(CATEGORIES_PREFS, value)
        var listsPrefs
            get() = load(LISTS_PREFS)
            set(value) = save(LISTS_PREFS, value)
        var historyPrefs
            get() = load(HISTORY_PREFS)
            set(value) = save(HISTORY_PREFS, value)

        // Stores the scroll-to-top flag in the prefs of the tab whose key propertyToBeChanged selects
        fun <T : BaseViewModelPrefs> scrollTabToTop(value: Boolean, propertyToBeChanged: Tabs.() -> PreferenceKey<T>) {
            // The lambda runs on Tabs itself, so a caller picks a tab as { HOME_PREFS }. The
            // generic T only types that key and is not used for the match.
            val key = propertyToBeChanged(this@Tabs)
            // Matching goes by the key's name string, not by object identity, so any PreferenceKey
            // whose name equals one of these five strings selects that tab. A key with any other
            // name, such as a top-level key returned by the selector, matches no branch. The call
            // then saves nothing.
            when (key.name) {
                HOME_PREFS.name -> {
                    // This is a read-modify-write. The stored prefs, or a new Prefs() when none is
                    // stored, is copied with only scrollToTop changed and then saved back, so the
                    // other fields keep their stored values. The load and the save are separate
                    // calls on the store.
                    homePrefs = (homePrefs ?: KmmHomeViewModel.Prefs()).copy(scrollToTop = value)
                }
                OFFERS_PREFS.name -> {
                    // For example, scrollTabToTop(true) { OFFERS_PREFS } with no offers prefs
                    // stored saves a default Prefs() whose scrollToTop is true. A later call with
                    // false keeps that entry's other fields and flips only the flag.
                    offersPrefs = (offersPrefs ?: KmmOffersViewModel.Prefs()).copy(scrollToTop = value)
                }
                CATEGORIES_PREFS.name -> {
                    categoriesPrefs = (categoriesPrefs ?: KmmCategoriesViewModel.Prefs()).copy(scrollToTop = value)
                }
                LISTS_PREFS.name -> {
                    listsPrefs = (listsPrefs ?: KmmListsViewModel.Prefs()).copy(scrollToTop = value)
                }
                HISTORY_PREFS.name -> {
                    historyPrefs = (historyPrefs ?: KmmHistoryViewModel.Prefs()).copy(scrollToTop = value)
                }
            }
        }
    }

    /**
     * Holds the three list-related keys, and its clear() removes all three.
     * LISTS_BOTTOMSHEET_PREFS and LIST_DETAILS_PREFS are internal, while
     * CREATE_OR_RENAME_LIST_PREFS is reached only through createOrRenameListsPrefs.
     */
    object ListsRelated {
        internal val LISTS_BOTTOMSHEET_PREFS = PreferenceKey<KmmListsBottomSheetViewModel.Prefs>("LISTS_BOTTOMSHEET_PREFS")
        private val CREATE_OR_RENAME_LIST_PREFS = PreferenceKey<KmmCreateOrRenameListViewModel.Prefs>("CREATE_OR_RENAME_LIST_PREFS")
        internal val LIST_DETAILS_PREFS = PreferenceKey<KmmListDetailsViewModel.Prefs>("LIST_DETAILS_PREFS")

        fun clear() {
            remove(LISTS_BOTTOMSHEET_PREFS)
            remove(CREATE_OR_RENAME_LIST_PREFS)
            remove(LIST_DETAILS_PREFS)
        }

        /**
         * The property name says Lists in the plural while its key says LIST. Callers must use the
         * property name as written.
         */
        var createOrRenameListsPrefs
            get() = load(CREATE_OR_RENAME_LIST_PREFS)
            set(value) = save(CREATE_OR_RENAME_LIST_PREFS, value)
        var listDetailsPrefs
            get() = load(LIST_DETAILS_PREFS)
            set(value) = save(LIST_DETAILS_PREFS, value)
        var listsBottomsheetPrefs
            get() = load(LISTS_BOTTOMSHEET_PREFS)
            set(value) = save(LISTS_BOTTOMSHEET_PREFS, value)
    }

    /**
     * From here on, the properties read and write the top-level keys. Which of them the outer
     * clear() removes is set only by the list inside clear(), not by where they appear in this
     * file.
     */
    var noInternetPrefs
        get() = load(NO_INTERNET_PREFS)
        set(value) = save(NO_INTERNET_PREFS, value)

    var categoriesTreePrefs
        get() = load(CATEGORIES_TREE_PREFS)
        set(value) = save(CATEGORIES_TREE_PREFS, value)

    /**
     * MEDIA_LIST_PREFS is private and is not removed by clear(). A value saved here is therefore
     * reached and replaced only through this property.
     */
    var mediaListPrefs
        get() = load(MEDIA_LIST_PREFS)
        set(value) = save(MEDIA_LIST_PREFS, value)

    /**
     * USER_DETAILS_PREFS is internal and not cleared by clear(). Besides this property, module
     * code can also use the key itself.
     */
    var userDetailsPrefs
        get() = load(USER_DETAILS_PREFS)
        set(value) = save(USER_DETAILS_PREFS, value)

    var deliveryOptionsPrefs
        get() = load(DELIVERY_OPTIONS_PREFS)
        set(value) = save(DELIVERY_OPTIONS_PREFS, value)

    var productMenuPrefs
        get() = load(PRODUCT_MENU_PREFS)
        set(value) = save(PRODUCT_MENU_PREFS, value)

    /**
     * The whole list is read and written in one call. The setter runs only on assignment, so
     * changing the returned list in place does not call save. To store a changed stack, assign the
     * list back.
     */
    var productDetailsStackPrefs
        get() = load(PRODUCT_DETAILS_STACK_PREFS)
        set(value) = save(PRODUCT_DETAILS_STACK_PREFS, value)

    /**
     * The history details key is internal and is kept by clear(). It differs from
     * Tabs.historyPrefs, which uses HISTORY_PREFS and is removed by Tabs.clear().
     */
    var historyDetailsPrefs
        get() = load(HISTORY_DETAILS_PREFS)
        set(value) = save(HISTORY_DETAILS_PREFS, value)

    var storeSelectionPrefs
        get() = load(STORE_SELECTION_PREFS)
        set(value) = save(STORE_SELECTION_PREFS, value)

    var productsFiltersPrefs
        get() = load(PRODUCTS_FILTERS_PREFS)
        set(value) = save(PRODUCTS_FILTERS_PREFS, value)

    var searchResultsPrefs
        get() = load(SEARCH_RESULTS_PREFS)
        set(value) = save(SEARCH_RESULTS_PREFS, value)

    /**
     * Checkout options and checkout each have their own key. Both are removed by clear(), so
     * neither value lasts beyond it.
     */
    var checkoutOptionsPrefs
        get() = load(CHECKOUT_OPTIONS_PREFS)
        set(value) = save(CHECKOUT_OPTIONS_PREFS, value)

    var checkoutPrefs
        get() = load(CHECKOUT_PREFS)
        set(value) = save(CHECKOUT_PREFS, value)

    /**
     * PAYMENT_PREFS is private and not among the keys clear() removes. This property is how code
     * here reads or replaces it.
     */
    var paymentPrefs
        get() = load(PAYMENT_PREFS)
        set(value) = save(PAYMENT_PREFS, value)

    var orderCompletionPrefs
        get() = load(ORDER_COMPLETION_PREFS)
        set(value) = save(ORDER_COMPLETION_PREFS, value)

    var invoicePrefs
        get() = load(INVOICE_PREFS)
        set(value) = save(INVOICE_PREFS, value)

    /**
     * Menu prefs are removed by clear(), while the per-tab prefs below it in the Tabs object are
     * removed through Tabs.clear() within that same call.
     */
    var menuPrefs
        get() = load(MENU_PREFS)
        set(value) = save(MENU_PREFS, value)

    var downtimeAndUpdatePrefs
        get() = load(DOWNTIME_AND_UPDATE_PREFS)
        set(value) = save(DOWNTIME_AND_UPDATE_PREFS, value)

    var bannerPagePrefs
        get() = load(BANNER_PAGE_PREFS)
        set(value) = save(BANNER_PAGE_PREFS, value)

    /**
     * CART_PREFS is internal and left out of clear(), so a saved cart value remains after that
     * call. Other module code can also use the key directly.
     */
    var cartPrefs
        get() = load(CART_PREFS)
        set(value) = save(CART_PREFS, value)
}
