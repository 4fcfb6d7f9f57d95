/*
 * Holds the app's remote configuration as a kotlinx.serialization class in which every property
 * has a default, so decoding JSON that lacks a key keeps that default instead of failing. Related
 * settings are grouped into nested serializable data classes. Several enums carry lookups from
 * config strings to constants. The delivery and replacement enums also hold mutable texts per
 * constant, which live in process memory and are never part of a serialized instance.
 */
package gr.valdato.kmmsharedmodule.base.configs

import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import kotlinx.serialization.Serializable

/**
 * The app's remote configuration, built from the CMS configuration by CmsLucentTransformer and
 * stored as JSON in AppPrefs. Every field keeps its default when the CMS leaves it out.
 */
@Serializable
class RemoteConfig {
    // Main
    var superMarketName: String? = null
    /**
     * Flags default to false, so a feature stays off unless the config sets it.
     */
    var enableHistoricalPrices: Boolean = false
    var showFlagsOnCountryCodePicker: Boolean = false

    // Onboarding
    var onboardingLogoUrl: String = ""
    /**
     * Non-null like the logo URL above, so an absent value is empty rather than null.
     */
    var onboardingBackgroundUrl: String = ""
    /**
     * Sizes default to zero when the config gives none.
     */
    var otpSize: Int = 0
    var postalCodeSize: Int = 0
    var registerText: String = ""
    /**
     * From here on the texts are nullable, so null marks a text the config left out.
     */
    var onboardingText: String? = null
    var onboardingLoginButton: String? = null
    var onboardingRegisterButton: String? = null
    var onboardingContinueAsGuest: String? = null
    var postalCodeHint: String? = null
    var termsDesc: String? = null
    var termsLink: String? = null
    var termsButton: String? = null
    var termsToolbarText: String? = null
    var loginTitle: String? = null
    var loginHeader: String? = null
    var loginField: String? = null
    var cardScannerIndicator: String? = null
    var loginButtonText: String? = null
    var wrongPhoneTitle: String? = null
    var wrongPhoneText: String? = null
    var wrongPhoneYesText: String? = null
    var wrongPhoneNoText: String? = null
    var tutorialTitle: String? = null
    var tutorialText: String? = null
    var cardNotFound: String? = null
    var cardScannerToolbarTitle: String? = null
    var cardScannerMessage: String? = null
    var registerTitle: String? = null
    var registerHeaderTitle: String? = null
    var registerHeader: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var email: String? = null
    var otpTitle: String? = null
    var otpHeader: String? = null
    var resendOtpMessage: String? = null
    var resendOtpLink: String? = null
    var wrongOtp: String? = null
    var postalCodeTitle: String? = null
    var postalCodeHeader: String? = null
    var forgotPostalCodeMessage: String? = null
    var postalCodeInputBottomsheetTitle: String? = null
    var faqUrl: String? = null

    // Empty states
    var searchResultsEmptyStateImageUrl: String = ""
    /**
     * Every empty-state image URL is non-null and starts empty.
     */
    var favouritesEmptyStateImageUrl: String = ""
    var ordersHistoryEmptyStateImageUrl: String = ""
    var paymentCardsEmptyStateImageUrl: String = ""
    var addressesEmptyStateImageUrl: String = ""
    var cartEmptyStateImageUrl: String = ""
    var noStoresFoundUrl: String = ""
    var listsEmptyStateImageUrl: String = ""

    // Main screen
    var navigationMenuItems: ArrayList<NavigationMenuItem>? = null
    /**
     * Nullable, so an absent value (null) stays distinguishable from false.
     */
    var updateTabOn3rdClick: Boolean? = null

    // Orders
    var isMaximumOrderVolumeForExpressDeliveryEnabled: Boolean = false
    /**
     * Read together with the flag above, and stays zero when absent.
     */
    var maximumOrderVolumeForExpressDelivery: Int = 0

    // Contact us, profile and what's new
    var contactUs: ContactUs? = null
    var profileMenuItems: ArrayList<ProfileMenuItem>? = null
    /**
     * Non-null and starts empty, like the other image URLs.
     */
    var loyaltyCardImageUrl: String = ""
    var resetPasswordSuccessImage: String = ""
    var whatsNewItems: ArrayList<WhatsNewItem>? = null

    // Update and downtime
    var downtimeModel: DowntimeModel? = null
    /**
     * The four nullable models share the ForceUpdateModel shape, one per platform and update kind,
     * and each is null when absent.
     */
    var androidForceUpdateModel: ForceUpdateModel? = null
    var androidPromptUpdateModel: ForceUpdateModel? = null
    var iosForceUpdateModel: ForceUpdateModel? = null
    var iosPromptUpdateModel: ForceUpdateModel? = null

    var categories: ArrayList<CategoryItem>? = null
    var noInternetModel: NoInternetModel? = null
    var listsModel: ListsModel? = null

    /**
     * serviceType is the value the backend and the CMS use for the service. Name, full name and
     * default collections come from the CMS and live on the constant itself.
     */
    enum class DeliveryServiceType(val serviceType: String) {
        NORMAL("delivery"),
        EXPRESS("express"),
        TAKE_AWAY("takeaway");

        /**
         * Mutable state on an enum constant. Each constant is a singleton, so a value set here is
         * seen process-wide, and it is not part of RemoteConfig's JSON.
         */
        var serviceName: String = ""
        var serviceFullName: String = ""
        var defaultCollections: ArrayList<Int> = arrayListOf()

        companion object {
            // Matches serviceType exactly, case included. A null or unknown type gives null, and a
            // known type whose name was never set gives the initial empty name.
            fun getServiceNameFromType(type: String?): String? =
                entries.firstOrNull { it.serviceType == type }?.serviceName
        }
    }

    enum class ReplacementOptionType(val replacementOptionType: String) {
        PHONE("phone"),
        SMART("smart"),
        NONE("none");

        /**
         * Same pattern as DeliveryServiceType: process-wide mutable texts, with no lookup by
         * string here.
         */
        var replacementOptionName: String = ""
        var replacementInfoText: String = ""
    }

    /**
     * In JSON, type is decoded by constant name, as kotlinx.serialization does for enums, while
     * fromId maps the lowercase ids instead.
     */
    @Serializable
    data class NavigationMenuItem(
        val id: String? = null,
        val title: String? = null,
        val activeIconUrl: String? = null,
        val inActiveIconUrl: String? = null,
        val type: Type? = null
    ) {
        enum class Type(val id: String) {
            HOME("home"),
            OFFERS("offers"),
            CATEGORIES("categories"),
            LISTS("lists"),
            ORDERS("orders");

            companion object {
                /**
                 * Ignores case, so "Home" and "HOME" both give HOME, and a null or unknown id
                 * gives null.
                 */
                fun fromId(id: String?): Type? = entries.firstOrNull { it.id.equals(id, ignoreCase = true) }
            }
        }
    }

    /**
     * type has no default, so an entry without it fails to decode, unlike every other property in
     * RemoteConfig.
     */
    @Serializable
    data class ProfileMenuItem(
        val type: ProfileMenuItemType,
        val text: String = ""
    )

    enum class ProfileMenuItemType {
        USER_DETAILS,
        CHANGE_PASSWORD,
        DELIVERY_ADDRESSES,
        PAYMENT_CARDS,
        CONTACT_US,
        FAQ,
        TERMS,
        LOGOUT;

        companion object {
            /**
             * Matches the constant name ignoring case, so "change_password" gives CHANGE_PASSWORD,
             * and null or an unknown name gives null.
             */
            fun getEnum(type: String?): ProfileMenuItemType? =
                entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
        }
    }

    /**
     * position defaults to 0, so items the config leaves unnumbered all share position 0.
     */
    @Serializable
    data class WhatsNewItem(
        val position: Int = 0,
        val image: String? = null,
        val title: String? = null,
        val description: String? = null,
        val buttonText: String? = null
    )

    @Serializable
    data class CategoryItem(
        val slug: String? = null,
        val icon: String? = null,
        val imageSmall: String? = null,
        val imageLarge: String? = null
    )

    @Serializable
    data class ContactUs(
        val customerServiceEmail: String? = null,
        val customerServicePhone: String? = null,
        val customerServiceWorkHoursText: String? = null,
        val socialMedia: ArrayList<SocialMediaItem>? = null
    ) {
        /**
         * iconUrl below is a getter with no backing field, so it is computed on each read and
         * never serialized.
         */
        @Serializable
        data class SocialMediaItem(
            val type: Type? = null,
            val url: String? = null
        ) {
            /** The icon of this network, from the design system's social media icon URLs. */
            val iconUrl: String?
                get() = AppPrefs.designSystemConfig?.iconURLs?.socialMedia?.let {
                    // Null when the design-system config, its icon URLs or the social media set is
                    // missing, or when type is null.
                    when (type) {
                        Type.FACEBOOK -> it.facebook
                        Type.INSTAGRAM -> it.instagram
                        Type.TWITTER -> it.twitter
                        Type.YOUTUBE -> it.youtube
                        Type.TIKTOK -> it.tiktok
                        Type.MESSENGER -> it.messenger
                        Type.WHATSAPP -> it.whatsapp
                        Type.LINKEDIN -> it.linkedin
                        null -> null
                    }
                }

            /**
             * type holds the lowercase string that fromType matches, while JSON decoding of
             * SocialMediaItem.type goes by constant name instead.
             */
            enum class Type(val type: String) {
                FACEBOOK("facebook"),
                INSTAGRAM("instagram"),
                TWITTER("twitter"),
                YOUTUBE("youtube"),
                TIKTOK("tiktok"),
                MESSENGER("messenger"),
                WHATSAPP("whatsapp"),
                LINKEDIN("linkedin");

                companion object {
                    /**
                     * Case-insensitive match on the type string, and null or an unknown string
                     * gives null.
                     */
                    fun fromType(type: String?): Type? =
                        entries.firstOrNull { it.type.equals(type, ignoreCase = true) }
                }
            }
        }
    }

    @Serializable
    data class ListsModel(
        val favouritesDescription: String? = null,
        val suggestedDescription: String? = null,
        val favouriteListsImage: String? = null,
        val suggestedListsImage: String? = null
    )

    @Serializable
    data class NoInternetModel(
        val toolbarTitle: String? = null,
        val imageUrl: String? = null,
        val title: String? = null,
        val message: String? = null
    )

    /** fromTime and toTime are ISO-8601 instants as the CMS sends them. */
    @Serializable
    data class DowntimeModel(
        val screenTitle: String? = null,
        val imageUrl: String? = null,
        val description: String? = null,
        val message: String? = null,
        val fromTime: String? = null,
        val toTime: String? = null,
        val isEnabled: Boolean? = null
    )

    /**
     * Shared by the four update fields of RemoteConfig.
     */
    @Serializable
    data class ForceUpdateModel(
        val imageUrl: String? = null,
        val updateButtonText: String? = null,
        val skipButtonText: String? = null,
        val description: String? = null,
        val message: String? = null,
        val version: String? = null
    )

    /** Backend error codes that the login flows handle on their own. */
    enum class ErrorsEnum(val code: String) {
        USER_NOT_FOUND("USRINT063");

        companion object {
            /**
             * Uses contains, so a longer code string that includes this code also matches, and
             * null gives false through the == true check.
             */
            fun isPhoneWrong(code: String?): Boolean = code?.contains(USER_NOT_FOUND.code) == true
        }
    }
}
