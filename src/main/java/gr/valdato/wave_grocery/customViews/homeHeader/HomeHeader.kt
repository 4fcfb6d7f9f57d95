/*
 * Picks one home header layout and color scheme from the branded design-system setting in AppPrefs
 * and renders it. HomeHeader is the only public entry point: it maps the configured header variant
 * to a private wrapper. Each wrapper builds a HomeHeaderColors from the current FoundationsHolder
 * layer colors and hands it, with the caller's modifier, data and callback, to either HomeHeaderV1
 * or HomeHeaderV2. The wrappers add only colors, so data and callback reach the chosen layout
 * unchanged.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.homeHeader.V2.HomeHeaderV2

@Composable
fun HomeHeader(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    // The safe-call chain gives null when designSystemConfig, brandedElements or homeHeaderV is
    // missing, and null matches no branch. It then falls to the empty else branch, so the header
    // emits no UI at all rather than a default variant.
    when (AppPrefs.designSystemConfig?.brandedElements?.homeHeaderV) {
        // Plain V1 maps to the light V1 scheme; there is no separate V1_LIGHT value, so adding a
        // V1 variant means adding both an enum branch here and a wrapper below.
        DesignSystemConfig.BrandedElements.HomeHeader.V1 -> HomeHeaderV1Light(
            modifier,
            data,
            callback
        )

        DesignSystemConfig.BrandedElements.HomeHeader.V1_DARK -> HomeHeaderV1Dark(
            modifier,
            data,
            callback
        )

        // All V2 variants share the HomeHeaderV2 layout and differ only in the colors their
        // wrappers pass.
        DesignSystemConfig.BrandedElements.HomeHeader.V2_LIGHT -> HomeHeaderV2Light(
            modifier,
            data,
            callback
        )

        DesignSystemConfig.BrandedElements.HomeHeader.V2_DARK -> HomeHeaderV2Dark(
            modifier,
            data,
            callback
        )

        // The four branded V2 variants vary on two axes: PRIMARY or SECONDARY sets bgColor, and
        // LIGHT or GREY sets deliveryInfoBgColor.
        DesignSystemConfig.BrandedElements.HomeHeader.V2_BRANDED_PRIMARY_LIGHT -> HomeHeaderV2BrandedPrimaryLight(
            modifier,
            data,
            callback
        )

        DesignSystemConfig.BrandedElements.HomeHeader.V2_BRANDED_PRIMARY_GREY -> HomeHeaderV2BrandedPrimaryGrey(
            modifier,
            data,
            callback
        )

        DesignSystemConfig.BrandedElements.HomeHeader.V2_BRANDED_SECONDARY_LIGHT -> HomeHeaderV2BrandedSecondaryLight(
            modifier,
            data,
            callback
        )

        DesignSystemConfig.BrandedElements.HomeHeader.V2_BRANDED_SECONDARY_GREY -> HomeHeaderV2BrandedSecondaryGrey(
            modifier,
            data,
            callback
        )

        else -> {}
    }
}

/**
 * Dark V1 puts everything on the primary color: the delivery info background is primary and every
 * tint and text uses onPrimary. These six values match HomeHeaderV2Dark, minus bgColor.
 */
@Composable
private fun HomeHeaderV1Dark(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    // No bgColor is passed for V1, so HomeHeaderColors must accept its omission for the V1 layout.
    HomeHeaderV1(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.primary.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onPrimary.colorLong
        ),callback
    )
}

/**
 * Light V1 uses a surface delivery-info background, with onSurfaceHigh for icons and texts and
 * primary for the avatar and cart icon. It differs from HomeHeaderV2Light only in iconsTint, which
 * is onSurfaceHigh here but primary there, and in passing no bgColor.
 */
@Composable
private fun HomeHeaderV1Light(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV1(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surface.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
        ), callback
    )
}

/**
 * Grey variant of the primary-branded header: surfaceVariant behind the delivery info on a primary
 * background, with onPrimary icons and texts. It matches HomeHeaderV2BrandedPrimaryLight except
 * for deliveryInfoBgColor.
 */
@Composable
private fun HomeHeaderV2BrandedPrimaryGrey(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surfaceVariant.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            bgColor = FoundationsHolder.foundations.layers.primary.colorLong
        ), callback
    )
}

/**
 * Light variant of the primary-branded header: surface behind the delivery info. The avatar and
 * cart icon stay primary, and the cart text uses onSurfaceHigh.
 */
@Composable
private fun HomeHeaderV2BrandedPrimaryLight(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surface.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            bgColor = FoundationsHolder.foundations.layers.primary.colorLong
        ),callback
    )
}

/**
 * Secondary-branded grey header: the same colors as HomeHeaderV2BrandedPrimaryGrey except bgColor,
 * which comes from the secondary layer.
 */
@Composable
private fun HomeHeaderV2BrandedSecondaryGrey(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surfaceVariant.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            bgColor = FoundationsHolder.foundations.layers.secondary.colorLong
        ),callback
    )
}

/**
 * Secondary-branded light header: the same colors as HomeHeaderV2BrandedPrimaryLight except
 * bgColor, which comes from the secondary layer.
 */
@Composable
private fun HomeHeaderV2BrandedSecondaryLight(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surface.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            bgColor = FoundationsHolder.foundations.layers.secondary.colorLong
        ), callback
    )
}

/**
 * Dark V2 uses primary both as the header background and behind the delivery info, with onPrimary
 * for all icons, texts and the cart.
 */
@Composable
private fun HomeHeaderV2Dark(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.primary.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
            bgColor = FoundationsHolder.foundations.layers.primary.colorLong
        ), callback
    )
}

/**
 * Light V2 uses surface both as the header background and behind the delivery info. Icons, the
 * avatar and the cart icon take primary, while texts and the cart text use onSurfaceHigh.
 */
@Composable
private fun HomeHeaderV2Light(modifier: Modifier, data: HomeHeaderViewData, callback: HomeHeaderViewCallback) {
    HomeHeaderV2(
        modifier,
        data, HomeHeaderColors(
            deliveryInfoBgColor = FoundationsHolder.foundations.layers.surface.colorLong,
            userAvatarIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            iconsTint = FoundationsHolder.foundations.layers.primary.colorLong,
            textsColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            cartIconTint = FoundationsHolder.foundations.layers.primary.colorLong,
            cartIconTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            bgColor = FoundationsHolder.foundations.layers.surface.colorLong
        ), callback
    )
}
