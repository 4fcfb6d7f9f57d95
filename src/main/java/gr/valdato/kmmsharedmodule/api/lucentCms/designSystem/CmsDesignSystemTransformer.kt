/*
 * Converts a nullable CMS design-system response into one DesignSystemConfig. transform() takes
 * the content of the first data entry and creates one empty config. It passes that config and
 * content to transformUIKit, transformBrandedElements and transformIcons, and each of these
 * assigns one section of the config: uiKitLayers, brandedElements or iconURLs. The helpers share
 * nothing but the config they write to, and because each sets a different property, their order
 * does not change the result. When no content can be reached, transform throws rather than
 * returning a config.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.designSystem

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig

/**
 * The response is only read, so every call to transform builds and returns a new config from the
 * same response.
 */
class CmsDesignSystemTransformer(val response: CmsDesignSystemResponse?) {

    /**
     * Any absent field falls back to an empty string, 0, an empty list or false, so the
     * UIKitLayers built here never receives nulls.
     */
    private fun transformUIKit(config: DesignSystemConfig, data: CmsDesignSystem.Content) {
        val lightPrimary = data.primaryLight ?: ""
        val basePrimary = data.primaryBase ?: ""
        val darkPrimary = data.primaryDark ?: ""
        val lightSecondary = data.secondaryLight ?: ""
        val baseSecondary = data.secondaryBase ?: ""
        val darkSecondary = data.secondaryDark ?: ""
        val complementarySuccess = data.complementarySuccess ?: ""
        val complementaryWarning = data.complementaryWarning ?: ""
        val complementaryDanger = data.complementaryDanger ?: ""
        val complementaryInfo = data.complementaryInfo ?: ""
        // A missing additional list becomes a new empty ArrayList, so each resulting config gets
        // its own list instead of sharing one default.
        val additional = data.additional ?: arrayListOf()
        // The greyscale numbering runs opposite to the shade names: greyscale5 is shadesOfGrey0
        // and greyscale1 is shadesOfGrey100.
        val shadesOfGrey0 = data.greyscale5 ?: ""
        val shadesOfGrey10 = data.greyscale4 ?: ""
        val shadesOfGrey20 = data.greyscale3 ?: ""
        val shadesOfGrey30 = data.greyscale2 ?: ""
        val shadesOfGrey100 = data.greyscale1 ?: ""
        val transparent = data.transparent ?: ""
        val surface = data.surface ?: ""
        val background = data.background ?: ""
        val onPrimary = data.onPrimary ?: ""
        val onSecondary = data.onSecondary ?: ""
        val onDanger = data.onDanger ?: ""
        val onSuccess = data.onSuccess ?: ""
        val onWarning = data.onWarning ?: ""
        val onSurfaceHighEmphasis = data.onSurfaceHighEmphasis ?: ""
        val onSurfaceLowEmphasis = data.onSurfaceLowEmphasis ?: ""
        // The elevations, the generic radius and the three button heights below all fall back to
        // 0, which a consumer cannot tell apart from a real zero sent by the CMS.
        val sElevation = data.sElevation ?: 0
        val mElevation = data.mElevation ?: 0
        val lElevation = data.lElevation ?: 0
        val xlElevation = data.xlElevation ?: 0
        val xxlElevation = data.xxlElevation ?: 0
        val genericRadius = data.genericRadius ?: 0
        val buttonRadius = data.buttonCornerRadius ?: arrayListOf()
        // Both names mention outlined fields, but the Int from data.borders feeds borders and the
        // Boolean outLinedInputField feeds outlinedInputField.
        val outlinedInputFields: Int = data.borders ?: 0
        val outLinedInputField = data.outLinedInputField ?: false
        val sButtonHeight = data.sButtonHeight ?: 0
        val mButtonHeight = data.mButtonHeight ?: 0
        val lButtonHeight = data.lButtonHeight ?: 0

        // Arguments are bound by name, so the local names need not match the parameters:
        // lightPrimary feeds primaryLight, surface feeds surfaceSurface and background feeds
        // surfaceBackground. A new field needs both a fallback above and a named argument here.
        config.uiKitLayers =
            DesignSystemConfig.UIKitLayers(
                primaryLight = lightPrimary,
                primaryBase = basePrimary,
                primaryDark = darkPrimary,
                secondaryLight = lightSecondary,
                secondaryBase = baseSecondary,
                secondaryDark = darkSecondary,
                complementarySuccess = complementarySuccess,
                complementaryWarning = complementaryWarning,
                complementaryInfo = complementaryInfo,
                complementaryDanger = complementaryDanger,
                additional = additional,
                greyscale5 = shadesOfGrey0,
                greyscale4 = shadesOfGrey10,
                greyscale3 = shadesOfGrey20,
                greyscale2 = shadesOfGrey30,
                greyscale1 = shadesOfGrey100,
                transparent = transparent,
                surfaceSurface = surface,
                surfaceBackground = background,
                onPrimary = onPrimary,
                onSecondary = onSecondary,
                onDanger = onDanger,
                onSuccess = onSuccess,
                onWarning = onWarning,
                onSurfaceHighEmphasis = onSurfaceHighEmphasis,
                onSurfaceLowEmphasis = onSurfaceLowEmphasis,
                sElevation = sElevation,
                mElevation = mElevation,
                lElevation = lElevation,
                xlElevation = xlElevation,
                xxlElevation = xxlElevation,
                genericRadius = genericRadius,
                buttonCornerRadius = buttonRadius,
                borders = outlinedInputFields,
                outlinedInputField = outLinedInputField,
                sButtonHeight = sButtonHeight,
                mButtonHeight = mButtonHeight,
                lButtonHeight = lButtonHeight
            )
    }


    /**
     * Each of the nine branded-element values is copied under the same name, and a null becomes an
     * empty string, so a missing element stays in the config as "".
     */
    private fun transformBrandedElements(config: DesignSystemConfig, data: CmsDesignSystem.Content) {
        config.brandedElements = DesignSystemConfig.BrandedElements(
            categoryTile = data.categoryTile ?: "",
            productTile = data.productTile ?: "",
            offerLabel = data.offerLabel ?: "",
            cartProductTile = data.cartProductTile ?: "",
            homeHeader = data.homeHeader ?: "",
            categoryToolbar = data.categoryToolbar ?: "",
            categoryHeader = data.categoryHeader ?: "",
            productsCatalogue = data.productsCatalogue ?: "",
            orderProductTile = data.orderProductTile ?: "",
        )
    }

    /**
     * Each icon is read as an object and only its imageUrl is kept. A missing icon and an icon
     * without a URL both become "", so the two cases look the same downstream. with(data) resolves
     * the bare property names against data.
     */
    private fun transformIcons(config: DesignSystemConfig, data: CmsDesignSystem.Content) {
        val socialMedia = with(data){
            DesignSystemConfig.IconURLs.SocialMedia(
            facebook = facebook?.imageUrl ?: "",
            instagram = instagram?.imageUrl ?: "",
            twitter = twitter?.imageUrl ?: "",
            youtube = youtube?.imageUrl ?: "",
            messenger = messenger?.imageUrl ?: "",
            tiktok = tiktok?.imageUrl ?: "",
            linkedin = linkedin?.imageUrl ?: "",
            whatsapp = whatsapp?.imageUrl ?: ""
        )
        }
        val deliveryAddresses = with(data){
            DesignSystemConfig.IconURLs.DeliveryAddresses(
                homeAddressIconUnselectedUrl = homeAddressIconUnselectedUrl?.imageUrl ?: "",
                homeAddressIconSelectedUrl = homeAddressIconSelectedUrl?.imageUrl ?: "",
                workAddressIconUnselectedUrl =  workAddressIconUnselectedUrl?.imageUrl ?: "",
                workAddressIconSelectedUrl = workAddressIconSelectedUrl?.imageUrl ?: "",
                otherAddressIconUnselectedUrl = otherAddressIconUnselectedUrl?.imageUrl ?: "",
                otherAddressIconSelectedUrl =  otherAddressIconSelectedUrl?.imageUrl ?: ""
            )
        }
        val deliveryServices = with(data){
             DesignSystemConfig.IconURLs.DeliveryServices(
                normalDeliveryIconUnselectedUrl = normalDeliveryIconUnselectedUrl?.imageUrl ?: "",
                normalDeliveryIconSelectedUrl =  normalDeliveryIconSelectedUrl?.imageUrl ?: "",
                expressDeliveryIconUnselectedUrl =  expressDeliveryIconUnselectedUrl?.imageUrl ?: "",
                expressDeliveryIconSelectedUrl =  expressDeliveryIconSelectedUrl?.imageUrl ?: "",
                takeAwayDeliveryIconUnselectedUrl =  takeAwayDeliveryIconUnselectedUrl?.imageUrl ?: "",
                takeAwayDeliveryIconSelectedUrl =  takeAwayDeliveryIconSelectedUrl?.imageUrl ?: "",
            )
        }
        // socialMedia is passed by position, so it binds to the first IconURLs constructor
        // parameter. The other two groups are passed by name.
        config.iconURLs = DesignSystemConfig.IconURLs(
            socialMedia,
            deliveryAddresses = deliveryAddresses,
            deliveryServices = deliveryServices
        )
    }

    /**
     * Only the content of the first data entry is used, and any later entries are ignored. For
     * example, a response whose data is an empty list gives null from firstOrNull, so the chain
     * ends in null and the elvis branch throws.
     */
    fun transform(): DesignSystemConfig {
        // The error is a plain Throwable, not an Exception, so a caller catching only Exception
        // will not catch it. It is built on every call, even when nothing is thrown.
        val e = Throwable("empty design-system config response")
        // The let block ends with a return from transform. Because of that, the elvis branch after
        // it runs only when the safe-call chain itself yields null, and never because of the
        // block's result.
        response?.data?.firstOrNull()?.content?.let {data->
            val config = DesignSystemConfig()
            // The config is complete only after all three helpers have run; a config returned
            // between them would lack the later sections.
            transformUIKit(config, data)
            transformBrandedElements(config, data)
            transformIcons(config, data)

            return config
        } ?: run { throw e }
    }
}
