/*
 * Draws a product's offer label in one of five looks, chosen by the brand's design system config.
 * Each variant composable fills an OfferLabelStyle with an icon, an optional starting shadow, four
 * corner radii and sometimes a start padding. It then hands the text, modifier and style to a
 * shared renderer, except V5, which goes to its own three-argument overload. OfferLabelView is the
 * entry point that maps the configured variant to one of these, and the preview stacks every
 * variant twice.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.outlined.LocalOffer
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

/**
 * Index constants 0 to 3, as many as the entries in each four-value cornerRadius list built below.
 */
const val FIRST_INDEX = 0
const val SECOND_INDEX = 1
const val THIRD_INDEX = 2
const val FOURTH_INDEX = 3

/**
 * Each variant is shown with a long offer text and a short percentage, separated by 8dp gaps, so
 * their widths can be compared side by side.
 */
@Preview
@Composable
fun OfferLabelPreView() {
    Column(modifier = Modifier) {
        OfferLabelV1("1+1 δώρο", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV1("-12%", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV2("1+1 δώρο", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV2("-12%", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV3("1+1 δώρο", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV3("-12%", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV4("1+1 δώρο", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV4("-12%", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV5("Προσφορά 1+1", modifier = Modifier)
        8.VerticalSpace()
        OfferLabelV5("-12%", modifier = Modifier)
    }
}

/**
 * V1 to V4 are private, so outside this file they are reached only through OfferLabelView.
 */
@Composable
private fun OfferLabelV1(
    offerLabel: String,
    modifier: Modifier,
) {
    // Only variant with the starting shadow strip. It has no icon and square corners.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            icon = null,
            hasStartingShadow = true,
            cornerRadius = arrayListOf(0.dp, 0.dp, 0.dp, 0.dp),
        )
    )
}

@Composable
private fun OfferLabelV2(
    offerLabel: String,
    modifier: Modifier
) {
    // Only variant drawn as pills (corners of half its 24dp height), with a 20dp start padding.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            icon = Icons.Outlined.LocalOffer,
            hasStartingShadow = false,
            cornerRadius = arrayListOf(12.dp, 12.dp, 12.dp, 12.dp),
            paddingStart = 20.dp
        )
    )
}

@Composable
private fun OfferLabelV3(
    offerLabel: String,
    modifier: Modifier
) {
    // Shares V4's 4dp corners and 4dp start padding, and V2's outlined icon.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            icon = Icons.Outlined.LocalOffer,
            hasStartingShadow = false,
            cornerRadius = arrayListOf(4.dp, 4.dp, 4.dp, 4.dp),
            paddingStart = 4.dp
        )
    )
}

@Composable
private fun OfferLabelV4(
    offerLabel: String,
    modifier: Modifier
) {
    // Differs from V3 only in the icon, which is the filled one instead of the outlined.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            icon = Icons.Filled.LocalOffer,
            hasStartingShadow = false,
            cornerRadius = arrayListOf(4.dp, 4.dp, 4.dp, 4.dp),
            paddingStart = 4.dp
        )
    )
}

/**
 * Public, unlike V1 to V4, so callers can draw this look directly without consulting the config.
 * Its corner list is the only non-uniform one: the first two entries are 0dp and the last two are
 * 2dp.
 */
@Composable
fun OfferLabelV5(
    offerLabel: String,
    modifier: Modifier
) {
    // Rendered by the dedicated V5 layout rather than the shared OfferLabel
    OfferLabelV5(
        offerLabel,
        modifier,
        OfferLabelStyle(
            icon = null,
            hasStartingShadow = false,
            cornerRadius = arrayListOf(0.dp, 0.dp, 2.dp, 2.dp)
        )
    )
}

@Composable
fun OfferLabelView(
    offerLabel: String,
    modifier: Modifier
) {
    // Variant comes from the design system config; nothing is drawn when none is set
    when (AppPrefs.designSystemConfig?.brandedElements?.offerLabelV) {
        // The config and its brandedElements are read through safe calls, so a missing config ends
        // up in the else branch, as does any variant not listed here.
        DesignSystemConfig.BrandedElements.OfferLabel.V1 -> OfferLabelV1(
            offerLabel,
            modifier,
        )

        DesignSystemConfig.BrandedElements.OfferLabel.V2 -> OfferLabelV2(
            offerLabel,
            modifier
        )

        DesignSystemConfig.BrandedElements.OfferLabel.V3 -> OfferLabelV3(
            offerLabel,
            modifier
        )

        DesignSystemConfig.BrandedElements.OfferLabel.V4 -> OfferLabelV4(
            offerLabel,
            modifier
        )

        DesignSystemConfig.BrandedElements.OfferLabel.V5 -> OfferLabelV5(
            offerLabel,
            modifier
        )

        else -> {}
    }
}
