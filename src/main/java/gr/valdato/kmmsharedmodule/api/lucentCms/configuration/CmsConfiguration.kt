/*
 * Defines the shape of a configuration payload that kotlinx.serialization decodes into objects.
 * The payload is an outer object holding an id and a content object, and the content object
 * carries screen texts, images, on/off flags, size limits and lists of menu and update entries.
 * Data moves one way: a Json decoder builds CmsConfiguration, and that object holds one Content.
 * The types have no methods, and every property is a mutable var, so any code holding a decoded
 * instance can change it later.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.configuration

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import gr.valdato.kmmsharedmodule.api.lucentCms.categoryItem.CmsCategoryItem
import gr.valdato.kmmsharedmodule.api.lucentCms.socialMediaItem.CmsSocialMediaItem
import gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms.FeatureDowntime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties have no default value, so under default Json settings each of the keys "content"
 * and "id" must be present in the input, even though either one may be null. Neither class is a
 * data class, so equality between two decoded instances is reference identity, and no copy or
 * field-wise toString is generated. Every nested type used here (CmsIcon, CmsSchemaShortcut,
 * CmsSocialMediaItem, CmsCategoryItem, FeatureDowntime) needs its own serializer before the plugin
 * can build this one.
 */
@Serializable
class CmsConfiguration(

    var content: Content?,

    var id: String?

) {

    @Serializable
    class Content(
        @SerialName("addresses_empty_state_image")
        var addressesEmptyStateImage: CmsIcon?,

        @SerialName("cart_empty_state_image")
        var cartEmptyStateImage:  CmsIcon?,

        @SerialName("faq_url")

        var faqUrl: String?,
        @SerialName("customer_service_email")
        var customerServiceEmail : List<String>?,

        @SerialName("customer_service_phone")
        var customerServicePhone : String?,

        @SerialName("customer_service_work_hours_text")
        var customerServiceWorkHoursText : String?,

        @SerialName("social_media")
        var socialMediaItems : List<CmsSocialMediaItem>?,

        @SerialName("enable_maximum_order_volume_for_express_delivery")
        var enableMaximumOrderVolumeForExpressDelivery : Boolean?,

        @SerialName("favourites_empty_state_image")
        var favouritesEmptyStateImage : CmsIcon?,

        @SerialName("login_screen_phone_not_found_error")
        var loginScreenPhoneNotFoundError: String?,

        @SerialName("loyalty_card_image")
        var loyaltyCardImage : CmsIcon? = null,

        @SerialName("reset_password_success_icon")
        var resetPasswordSuccessImage : CmsIcon? = null,

        @SerialName("maximum_order_volume_for_express_delivery")
        var maximumOrderVolumeForExpressDelivery : Int?,

        @SerialName("navigation_menu_items")
        var navigationMenuItems: List<CmsSchemaShortcut>?,

        @SerialName("update_tab_on_third_click")
        var updateTabOn3rdClick: Boolean?,

        @SerialName("no_stores_found_image")
        var noStoresFoundImage: CmsIcon?,

        @SerialName("lists_empty_state_image")
        var listsEmptyStateImage: CmsIcon?,

        @SerialName("onboarding_background")
        var onboardingBackground: CmsIcon?,

        @SerialName("onboarding_logo")
        var onboardingLogo: CmsIcon?,

        @SerialName("orders_history_empty_state_image")
        var ordersHistoryEmptyStateImage: CmsIcon?,

        @SerialName("otp_size")
        var otpSize: Int?,

        @SerialName("onboarding_text")
        var onboardingText: String?,

        @SerialName("onboarding_login_button")
        var onboardingLoginButton: String?,

        @SerialName("onboarding_register_button")
        var onboardingRegisterButton: String?,

        @SerialName("onboarding_continue_as_guest")
        var onboardingContinueAsGuest: String?,

        @SerialName("postal_code_hint")
        var postalCodeHint: String?,

        @SerialName("terms_desc")
        var termsDesc: String?,

        @SerialName("terms_link")
        var termsLink: String?,

        @SerialName("terms_button")
        var termsButton: String?,

        @SerialName("terms_toolbar_text")
        var termsToolbarText: String?,

        @SerialName("login_title")
        var loginTitle: String?,

        @SerialName("login_header")
        var loginHeader: String?,

        @SerialName("login_field")
        var loginField: String?,

        @SerialName("card_scanner_indicator")
        var cardScannerIndicator:String?,

        @SerialName("login_button_text")
        var loginButtonText: String?,

        @SerialName("wrong_phone_title")
        var wrongPhoneTitle: String?,

        @SerialName("wrong_phone_text")
        var wrongPhoneText: String?,

        @SerialName("wrong_phone_yes_text")
        var wrongPhoneYesText: String?,

        @SerialName("wrong_phone_no_text")
        var wrongPhoneNoText: String?,

        @SerialName("tutorial_title")
        var tutorialTitle: String?,

        @SerialName("tutorial_text")
        var tutorialText: String?,

        @SerialName("card_not_found")
        var cardNotFound: String?,

        @SerialName("card_scanner_toolbar_title")
        var cardScannerToolbarTitle: String?,

        @SerialName("card_scanner_message")
        var cardScannerMessage: String?,

        @SerialName("register_title")
        var registerTitle: String?,

        @SerialName("register_header_title")
        var registerHeaderTitle: String?,

        @SerialName("register_header")
        var registerHeader: String?,

        @SerialName("first_name")
        var firstName: String?,

        @SerialName("last_name")
        var lastName: String?,

        @SerialName("phone")
        var phone: String?,

        @SerialName("email")
        var email: String?,

        @SerialName("otp_title")
        var otpTitle: String?,

        @SerialName("otp_header")
        var otpHeader: String?,

        @SerialName("resend_otp_message")
        var resendOtpMessage: String?,

        @SerialName("resend_otp_link")
        var resendOtpLink: String?,

        @SerialName("wrong_otp")
        var wrongOtp: String?,

        @SerialName("postal_code_title")
        var postalCodeTitle: String?,

        @SerialName("postal_code_header")
        var postalCodeHeader: String?,

        @SerialName("forgot_postal_code_message")
        var forgotPostalCodeMessage: String?,

        @SerialName("postal_code_input_bottomsheet_title")
        var postalCodeInputBottomsheetTitle: String?,

        @SerialName("partner_name")
        var partnerName: String?,

        @SerialName("enable_historical_prices")
        var enableHistoricalPrices: Boolean?,

        @SerialName("show_flags_on_country_code_picker")
        var showFlagsOnCountryCodePicker: Boolean?,

        @SerialName("payment_cards_empty_state_image")
        var paymentCardsEmptyStateImage: CmsIcon?,

        @SerialName("search_results_empty_state_image")
        var searchResultsEmptyStateImage: CmsIcon?,

        @SerialName("postal_code_size")
        var postalCodeSize: Int?,

        @SerialName("profile_menu_items")
        var profileMenuItems: List<CmsSchemaShortcut>?,

        @SerialName("registration_screen_text")
        var registrationScreenText: String?,

        @SerialName("replacement_option_types")
        var replacementOptionTypes: List<CmsSchemaShortcut>?,

        @SerialName("title")
        var title: String?,

        @SerialName("whats_new_items")
        var whatsNewItems: List<CmsSchemaShortcut>?,

        var appDowntime: CmsSchemaShortcut?,

        var appForceUpdateAndroid: CmsSchemaShortcut?,

        var appPromptUpdateAndroid: CmsSchemaShortcut?,

        var appForceUpdateiOS: CmsSchemaShortcut?,

        var appPromptUpdateiOS: CmsSchemaShortcut?,

        var featureDowntime: FeatureDowntime?,

        @SerialName("category_item")
        var categoryItems: List<CmsCategoryItem>?,

        @SerialName("no_internet_toolbar_title")
        var noInternetToolbarTitle: String?,

        @SerialName("no_internet_image")
        var noInternetImage: CmsIcon?,

        @SerialName("no_internet_title")
        var noInternetTitle: String?,

        @SerialName("no_internet_message")
        var noInternetMessage: String?,

        @SerialName("favourites_description")
        var favouritesDescription: String?,

        @SerialName("smart_list_description")
        var suggestedDescription: String?,

        @SerialName("smart_lists_image")
        var suggestedListsImage: CmsIcon?,

        @SerialName("favourite_lists_image")
        var favouriteListsImage: CmsIcon?
    )
}
