/*
 * Turns a CMS configuration response into a populated RemoteConfig. The public transform method
 * checks that the response has a first data entry with content and an included section, then runs
 * the private transform steps in a fixed order on one new RemoteConfig. Each step writes its own
 * group of properties. Ordered lists such as navigation, profile menu and what's-new items come
 * from shortcut id lists in the content, resolved against the matching collections in the included
 * section. Delivery-service and replacement-option parsing writes to the shared
 * RemoteConfig.DeliveryServiceType and RemoteConfig.ReplacementOptionType values, not to the
 * config that is returned.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.configuration

import gr.valdato.kmmsharedmodule.api.lucentCms.deliveryServiceType.CmsDeliveryServiceType
import gr.valdato.kmmsharedmodule.api.lucentCms.navigationItem.CmsNavigationItem
import gr.valdato.kmmsharedmodule.api.lucentCms.profileMenuItem.CmsProfileItemMenu
import gr.valdato.kmmsharedmodule.api.lucentCms.replacementOptionType.CmsReplacementOptionType
import gr.valdato.kmmsharedmodule.api.lucentCms.whatsNewItem.CmsWhatsNewItem
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

/**
 * Holds a possibly null response, and transform fails by throwing when the response is null or
 * unusable. Building the result has no side effect on the stored response, but the delivery and
 * replacement option values it writes to are shared outside the returned config.
 */
class CmsLucentTransformer(
    val response: CmsConfigurationResponse?
) {
    /**
     * Writes into the given DeliveryServiceType value itself, so the data outlives the current
     * transform call. If several included entries map to the same value, the last one processed
     * wins.
     */
    private fun parseDeliveryService(
        deliveryType: RemoteConfig.DeliveryServiceType,
        item: CmsDeliveryServiceType.Content?
    ) {
        with(deliveryType) {
            // A null item or null field becomes an empty string, so the service values never keep
            // a null name after this runs.
            serviceName = item?.name.orEmpty()
            serviceFullName = item?.fullName.orEmpty()
            // The collections are copied into a new ArrayList. A missing list becomes an empty
            // one, never null.
            defaultCollections = item?.supportedCollections?.toCollection(ArrayList()) ?: arrayListOf()
        }
    }

    /**
     * Result order follows the shortcut list, not the included navItems. Example: shortcuts [B, A]
     * with navItems [A, B] yield B then A. A null shortcut list gives an empty list, and a
     * duplicated shortcut id adds the same menu entry twice.
     */
    private fun parseNavigationItems(
        schemaShortcutList: List<CmsSchemaShortcut>?,
        navItems: List<CmsNavigationItem>
    ): ArrayList<RemoteConfig.NavigationMenuItem> {
        val list = arrayListOf<RemoteConfig.NavigationMenuItem>()
        // Only the first navItem with a matching id is used, and a shortcut with no match is
        // skipped silently.
        schemaShortcutList?.forEach { shortcut ->
            navItems
                .firstOrNull { it.id == shortcut.id }
                ?.let { menu ->
                    val icon = menu.content?.itemId ?: return@forEach

                    // Entries whose itemId is not a type that fromId recognises are dropped, so
                    // unknown tabs from the CMS never reach the menu.
                    RemoteConfig.NavigationMenuItem.Type
                        .fromId(icon)
                        ?.let { type ->
                            list.add(
                                RemoteConfig.NavigationMenuItem(
                                    id = icon,
                                    title = menu.content?.itemTitle,
                                    activeIconUrl = menu.content?.activeIcon?.imageUrl,
                                    inActiveIconUrl = menu.content?.inactiveIcon?.imageUrl,
                                    type = type
                                )
                            )
                        }
                }
        }

        return list
    }

    /**
     * Uses the same shortcut-ordered lookup as parseNavigationItems. An entry is added only when
     * getEnum recognises its content type, and the display title falls back to an empty string.
     */
    private fun parseProfileMenuItems(
        schemaShortcutList: List<CmsSchemaShortcut>?,
        navItems: List<CmsProfileItemMenu>
    ): ArrayList<RemoteConfig.ProfileMenuItem> {
        val list = arrayListOf<RemoteConfig.ProfileMenuItem>()

        schemaShortcutList?.forEach { shortcut ->
            navItems.firstOrNull { it.id == shortcut.id }?.let { menu ->
                RemoteConfig.ProfileMenuItemType.getEnum(menu.content?.type)?.let { type ->
                    list.add(
                        RemoteConfig.ProfileMenuItem(
                            type = type,
                            text = menu.content?.displayTitle ?: ""
                        )
                    )
                }
            }
        }

        return list
    }

    /**
     * Like parseDeliveryService, this mutates the shared ReplacementOptionType value passed in,
     * and missing fields become empty strings. Despite its name, the deliveryType parameter
     * receives a replacement option value.
     */
    private fun parseReplacementOptionType(
        deliveryType: RemoteConfig.ReplacementOptionType,
        item: CmsReplacementOptionType.Content?
    ) {
        with(deliveryType) {
            replacementOptionName = item?.name.orEmpty()
            replacementInfoText = item?.infoText.orEmpty()
        }
    }

    /**
     * Unlike the other list parsers, this one keeps every matched entry without filtering on type,
     * and each field may stay null.
     */
    private fun parseWhatsNewItems(
        schemaShortcutList: List<CmsSchemaShortcut>?,
        navItems: List<CmsWhatsNewItem>,
    ): ArrayList<RemoteConfig.WhatsNewItem> {
        val list = arrayListOf<RemoteConfig.WhatsNewItem>()
        // The position is the index within the shortcut list, not within the result, so a skipped
        // shortcut leaves a gap. Example: shortcuts [a, b, c] with no included item for b produce
        // positions 0 and 2.
        schemaShortcutList?.forEachIndexed { idx, sc ->
            navItems
                .firstOrNull { it.id == sc.id }
                ?.let { menu ->
                    list.add(
                        RemoteConfig.WhatsNewItem(
                            position = idx,
                            image = menu.content?.image?.imageUrl,
                            title = menu.content?.headerTitle,
                            description = menu.content?.description,
                            buttonText = menu.content?.buttonText
                        )
                    )
                }
        }

        return list
    }

    private fun transformCategories(
        config: RemoteConfig,
        data: CmsConfiguration.Content
    ) {
        // If categoryItems is null, mapTo is not called and categories is set to null rather than
        // to an empty list.
        config.categories = data.categoryItems?.mapTo(ArrayList()) { item ->
            RemoteConfig.CategoryItem(
                slug = item.categorySlug,
                icon = item.categoryIcon?.imageUrl,
                imageSmall = item.categoryImageSmall?.imageUrl,
                imageLarge = item.categoryImageLarge?.imageUrl,
            )
        }
    }

    private fun transformContactUs(
        config: RemoteConfig,
        data: CmsConfiguration.Content
    ) {

        // Only the first customer service email is kept. The social media list is null when the
        // CMS sends none.
        config.contactUs = RemoteConfig.ContactUs(
            customerServiceEmail = data.customerServiceEmail?.firstOrNull(),
            customerServicePhone = data.customerServicePhone,
            customerServiceWorkHoursText = data.customerServiceWorkHoursText,
            socialMedia = data.socialMediaItems?.mapTo(ArrayList()) { item ->
                RemoteConfig.ContactUs.SocialMediaItem(
                    type = RemoteConfig.ContactUs.SocialMediaItem.Type.fromType(item.type),
                    url = item.url
                )
            }
        )
    }

    private fun transformEmptyStates(
        config: RemoteConfig,
        data: CmsConfiguration.Content
    ) {
        // Each missing empty-state image becomes an empty string instead of null, so callers can
        // read these URLs without null checks.
        config.searchResultsEmptyStateImageUrl =
            data.searchResultsEmptyStateImage?.imageUrl.orEmpty()
        config.favouritesEmptyStateImageUrl =
            data.favouritesEmptyStateImage?.imageUrl.orEmpty()
        config.ordersHistoryEmptyStateImageUrl =
            data.ordersHistoryEmptyStateImage?.imageUrl.orEmpty()
        config.paymentCardsEmptyStateImageUrl =
            data.paymentCardsEmptyStateImage?.imageUrl.orEmpty()
        config.addressesEmptyStateImageUrl =
            data.addressesEmptyStateImage?.imageUrl.orEmpty()
        config.cartEmptyStateImageUrl =
            data.cartEmptyStateImage?.imageUrl.orEmpty()
        config.noStoresFoundUrl =
            data.noStoresFoundImage?.imageUrl.orEmpty()
        config.listsEmptyStateImageUrl =
            data.listsEmptyStateImage?.imageUrl.orEmpty()
    }

    private fun transformLists(config: RemoteConfig, data: CmsConfiguration.Content) {
        // All four list fields stay nullable, so a missing description or image shows up as null
        // in the model.
        config.listsModel = RemoteConfig.ListsModel(
            favouritesDescription = data.favouritesDescription,
            suggestedDescription = data.suggestedDescription,
            favouriteListsImage = data.favouriteListsImage?.imageUrl,
            suggestedListsImage = data.suggestedListsImage?.imageUrl
        )
    }

    private fun transformMain(
        config: RemoteConfig,
        data: CmsConfiguration.Content
    ) {
        config.superMarketName = data.partnerName
        // Comparing with true maps both null and false to false, so a flag is on only when the CMS
        // sends true.
        config.enableHistoricalPrices = data.enableHistoricalPrices == true
        config.showFlagsOnCountryCodePicker = data.showFlagsOnCountryCodePicker == true
    }

    private fun transformMainScreen(
        config: RemoteConfig,
        data: CmsConfiguration.Content,
        dataIncluded: CmsConfigurationResponse.CmsIncludedModel
    ) {
        // Both the menu items and updateTabOn3rdClick are assigned only when the included section
        // has navigation items. Otherwise both keep whatever default RemoteConfig gives them.
        dataIncluded.navigationItems?.let {
            config.navigationMenuItems =
                parseNavigationItems(
                    schemaShortcutList = data.navigationMenuItems,
                    navItems = it
                )
            config.updateTabOn3rdClick = data.updateTabOn3rdClick
        }
    }

    private fun transformNoInternet(config: RemoteConfig, data: CmsConfiguration.Content) {
        config.noInternetModel = RemoteConfig.NoInternetModel(
            toolbarTitle = data.noInternetToolbarTitle,
            imageUrl = data.noInternetImage?.imageUrl,
            title = data.noInternetTitle,
            message = data.noInternetMessage
        )
    }

    /**
     * Numeric sizes fall back to 0 and the two text fields on the next lines fall back to empty
     * strings. Every other onboarding and login text is copied as is and may be null.
     */
    private fun transformOnboarding(
        config: RemoteConfig,
        data: CmsConfiguration.Content
    ) {
        config.apply {
            onboardingLogoUrl = data.onboardingLogo?.imageUrl.orEmpty()
            onboardingBackgroundUrl = data.onboardingBackground?.imageUrl.orEmpty()
            otpSize = data.otpSize ?: 0
            postalCodeSize = data.postalCodeSize ?: 0

            registerText = data.registrationScreenText ?: ""
            // wrongPhoneText is assigned again further down from data.wrongPhoneText, and within
            // this apply block the later assignment is the value that remains.
            wrongPhoneText = data.loginScreenPhoneNotFoundError ?: ""

            onboardingText = data.onboardingText
            onboardingLoginButton = data.onboardingLoginButton
            onboardingRegisterButton = data.onboardingRegisterButton
            onboardingContinueAsGuest = data.onboardingContinueAsGuest

            postalCodeHint = data.postalCodeHint
            termsDesc = data.termsDesc
            termsLink = data.termsLink
            termsButton = data.termsButton
            termsToolbarText = data.termsToolbarText
            loginTitle = data.loginTitle
            loginHeader = data.loginHeader
            loginField = data.loginField
            cardScannerIndicator = data.cardScannerIndicator
            loginButtonText = data.loginButtonText
            wrongPhoneTitle = data.wrongPhoneTitle
            wrongPhoneText = data.wrongPhoneText
            wrongPhoneYesText = data.wrongPhoneYesText
            wrongPhoneNoText = data.wrongPhoneNoText
            tutorialTitle = data.tutorialTitle
            tutorialText = data.tutorialText
            cardNotFound = data.cardNotFound
            cardScannerToolbarTitle = data.cardScannerToolbarTitle
            cardScannerMessage = data.cardScannerMessage
            registerTitle = data.registerTitle
            registerHeaderTitle = data.registerHeaderTitle
            registerHeader = data.registerHeader
            firstName = data.firstName
            lastName = data.lastName
            phone = data.phone
            email = data.email
            otpTitle = data.otpTitle
            otpHeader = data.otpHeader
            resendOtpMessage = data.resendOtpMessage
            resendOtpLink = data.resendOtpLink
            wrongOtp = data.wrongOtp
            postalCodeTitle = data.postalCodeTitle
            postalCodeHeader = data.postalCodeHeader
            forgotPostalCodeMessage = data.forgotPostalCodeMessage
            postalCodeInputBottomsheetTitle = data.postalCodeInputBottomsheetTitle
            faqUrl = data.faqUrl
        }
    }

    /**
     * Fills the shared delivery and replacement option values from the included section, then sets
     * the express-delivery volume limits on the config itself.
     */
    private fun transformOrders(
        config: RemoteConfig,
        data: CmsConfiguration.Content,
        dataIncluded: CmsConfigurationResponse.CmsIncludedModel
    ) {
        // Types are matched against the serviceType of NORMAL and EXPRESS. Anything else,
        // including a null content or type, is written to TAKE_AWAY. A null content therefore
        // resets TAKE_AWAY's fields to empty values.
        dataIncluded.deliveryServiceTypes?.forEach { deliveryType ->
            when (deliveryType.content?.type) {
                RemoteConfig.DeliveryServiceType.NORMAL.serviceType ->
                    parseDeliveryService(
                        deliveryType = RemoteConfig.DeliveryServiceType.NORMAL,
                        item = deliveryType.content
                    )

                RemoteConfig.DeliveryServiceType.EXPRESS.serviceType ->
                    parseDeliveryService(
                        deliveryType = RemoteConfig.DeliveryServiceType.EXPRESS,
                        item = deliveryType.content
                    )

                else -> {
                    parseDeliveryService(
                        deliveryType = RemoteConfig.DeliveryServiceType.TAKE_AWAY,
                        item = deliveryType.content
                    )
                }
            }
        }
        dataIncluded.replacementOptionTypes?.forEach { replacementOptionType ->
            when (replacementOptionType.content?.type) {
                // The same fallback pattern applies here: a type that is neither PHONE nor SMART,
                // or a null one, is written to NONE.
                RemoteConfig.ReplacementOptionType.PHONE.replacementOptionType ->
                    parseReplacementOptionType(
                        deliveryType = RemoteConfig.ReplacementOptionType.PHONE,
                        item = replacementOptionType.content
                    )

                RemoteConfig.ReplacementOptionType.SMART.replacementOptionType ->
                    parseReplacementOptionType(
                        deliveryType = RemoteConfig.ReplacementOptionType.SMART,
                        item = replacementOptionType.content
                    )

                else -> {
                    parseReplacementOptionType(
                        deliveryType = RemoteConfig.ReplacementOptionType.NONE,
                        item = replacementOptionType.content
                    )
                }
            }
        }
        config.apply {
            // A missing flag disables the limit, and a missing volume becomes 0.
            isMaximumOrderVolumeForExpressDeliveryEnabled = data.enableMaximumOrderVolumeForExpressDelivery ?: false
            maximumOrderVolumeForExpressDelivery = data.maximumOrderVolumeForExpressDelivery ?: 0
        }
    }

    private fun transformUserProfileScreen(
        config: RemoteConfig,
        data: CmsConfiguration.Content,
        dataIncluded: CmsConfigurationResponse.CmsIncludedModel
    ) {
        // The profile menu is replaced only when the included section has profile items. The two
        // image URLs below are always assigned, falling back to empty strings.
        dataIncluded.profileItemMenus?.let {
            config.profileMenuItems =
                parseProfileMenuItems(
                    schemaShortcutList = data.profileMenuItems,
                    navItems = it
                )
        }
        config.loyaltyCardImageUrl = data.loyaltyCardImage?.imageUrl ?: ""
        config.resetPasswordSuccessImage = data.resetPasswordSuccessImage?.imageUrl ?: ""
    }

    private fun transformWhatsNewScreen(
        config: RemoteConfig,
        data: CmsConfiguration.Content,
        dataIncluded: CmsConfigurationResponse.CmsIncludedModel
    ) {
        // When the included section has no what's-new items, config.whatsNewItems keeps its
        // default instead of becoming an empty list.
        dataIncluded.whatsNewItems?.let {
            config.whatsNewItems = parseWhatsNewItems(
                schemaShortcutList = data.whatsNewItems,
                navItems = it
            )
        }
    }

    private fun transformUpdateAndDowntime(
        config: RemoteConfig,
        data: CmsConfiguration.Content,
        dataIncluded: CmsConfigurationResponse.CmsIncludedModel
    ) {
        // The content's appDowntime reference picks one entry out of the included downtime models
        // by id. If no entry matches, downtimeModel keeps its default.
        dataIncluded.appDowntimeModels?.firstOrNull { it.id == data.appDowntime?.id }?.let {
            config.downtimeModel = RemoteConfig.DowntimeModel(
                screenTitle = it.content?.screenTitle,
                imageUrl = it.content?.image?.imageUrl,
                description = it.content?.description,
                message = it.content?.message,
                fromTime = it.content?.fromTime,
                toTime = it.content?.toTime,
                isEnabled = it.content?.isAvailable
            )
        }

        // Force and prompt updates for both platforms are all looked up in the same
        // appForceUpdateModels list, told apart only by the referenced id. Force variants always
        // get a null skipButtonText, and prompt variants carry the skip text.
        dataIncluded.appForceUpdateModels?.firstOrNull { it.id == data.appForceUpdateAndroid?.id }?.let {
            config.androidForceUpdateModel = RemoteConfig.ForceUpdateModel(
                imageUrl = it.content?.image?.imageUrl,
                updateButtonText = it.content?.updateButtonText,
                skipButtonText = null,
                description = it.content?.description,
                message = it.content?.message,
                version = it.content?.version
            )
        }

        dataIncluded.appForceUpdateModels?.firstOrNull { it.id == data.appPromptUpdateAndroid?.id }?.let {
            config.androidPromptUpdateModel = RemoteConfig.ForceUpdateModel(
                imageUrl = it.content?.image?.imageUrl,
                updateButtonText = it.content?.updateButtonText,
                skipButtonText = it.content?.skipButtonText,
                description = it.content?.description,
                message = it.content?.message,
                version = it.content?.version
            )
        }

        dataIncluded.appForceUpdateModels?.firstOrNull { it.id == data.appForceUpdateiOS?.id }?.let {
            config.iosForceUpdateModel = RemoteConfig.ForceUpdateModel(
                imageUrl = it.content?.image?.imageUrl,
                updateButtonText = it.content?.updateButtonText,
                skipButtonText = null,
                description = it.content?.description,
                message = it.content?.message,
                version = it.content?.version
            )
        }

        dataIncluded.appForceUpdateModels?.firstOrNull { it.id == data.appPromptUpdateiOS?.id }?.let {
            config.iosPromptUpdateModel = RemoteConfig.ForceUpdateModel(
                imageUrl = it.content?.image?.imageUrl,
                updateButtonText = it.content?.updateButtonText,
                skipButtonText = it.content?.skipButtonText,
                description = it.content?.description,
                message = it.content?.message,
                version = it.content?.version
            )
        }

        data.featureDowntime
    }

    /**
     * Only the first entry of response.data is used. The steps below run in a fixed order against
     * one new RemoteConfig, and each step writes its own properties.
     */
    fun transform(): RemoteConfig {
        // A plain Throwable rather than an Exception is thrown, so callers that catch only
        // Exception will not intercept it.
        val emptyResponseException =
            Throwable("empty configuration response")
        // A null response, a null data list or an empty data list all end up in the throw.
        val configuration =
            response
                ?.data
                ?.firstOrNull()
                ?: throw emptyResponseException

        val data = configuration.content
        val dataIncluded = response.included
        // Content and the included section are both required, because most of the transform steps
        // read one of them without further null checks.
        if (data == null || dataIncluded == null)
            throw emptyResponseException

        // Steps that need included collections receive dataIncluded, and the others read only the
        // content. Each property is assigned by a single step, except wrongPhoneText, which
        // transformOnboarding sets twice.
        return RemoteConfig().apply {
            transformMain(this, data)
            transformOnboarding(this, data)
            transformEmptyStates(this, data)
            transformMainScreen(this, data, dataIncluded)
            transformOrders(this, data, dataIncluded)
            transformContactUs(this, data)
            transformUserProfileScreen(this, data, dataIncluded)
            transformWhatsNewScreen(this, data, dataIncluded)
            transformUpdateAndDowntime(this, data, dataIncluded)
            transformCategories(this, data)
            transformNoInternet(this, data)
            transformLists(this, data)
        }
    }
}
