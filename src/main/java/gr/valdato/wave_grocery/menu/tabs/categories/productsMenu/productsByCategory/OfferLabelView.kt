package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import a1.a_2
import b1.o_2
import c1.i_2
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

const val FIRST_INDEX = 0
const val SECOND_INDEX = 1
const val THIRD_INDEX = 2
const val FOURTH_INDEX = 3

/**
 * Shows every variant with a gift text and a percent text, whatever variant the config selects.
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
 * V1 to V4 are private, so they are reached only through OfferLabelView or the preview.
 */
@Composable
private fun OfferLabelV1(
    offerLabel: String,
    modifier: Modifier,
) {
    // Four entries, like the customPadding lists of the other variants. Only the second and fourth
    // take the themed offerLabelPadding; the first and third stay zero.
    val mappedList = listOf(
        0.dp,
        FoundationsHolder.foundations.dimensions.offerLabelPadding.dp,
        0.dp,
        FoundationsHolder.foundations.dimensions.offerLabelPadding.dp
    )

    // Only variant that adds text stroke and shadow. It has no icon and square corners.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            offerLabelIcon = null,
            offerCornersAsPills = false,
            addOfferLabelTextStrokeAndShadow = true,
            customCorners = 0.dp,
            customPadding = mappedList,
        )
    )
}

@Composable
private fun OfferLabelV2(
    offerLabel: String,
    modifier: Modifier
) {
    // Only variant drawn as pills. Its padding is 20.dp per entry, five times that of V3 and V4.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            offerLabelIcon = i_2.a(a_2.b_2.a),
            offerCornersAsPills = true,
            addOfferLabelTextStrokeAndShadow = false,
            customCorners = 4.dp,
            customPadding = listOf(20.dp, 20.dp, 20.dp, 20.dp)
        )
    )
}

@Composable
private fun OfferLabelV3(
    offerLabel: String,
    modifier: Modifier
) {
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            offerLabelIcon = i_2.a(a_2.b_2.a),
            offerCornersAsPills = false,
            addOfferLabelTextStrokeAndShadow = false,
            customCorners = 4.dp,
            customPadding = listOf(4.dp, 4.dp, 4.dp, 4.dp)
        )
    )
}

@Composable
private fun OfferLabelV4(
    offerLabel: String,
    modifier: Modifier
) {
    // Differs from V3 only in the icon, which comes from o_2 instead of i_2.
    OfferLabel(
        offerLabel,
        modifier,
        OfferLabelStyle(
            offerLabelIcon = o_2.a(a_2.a_3.a),
            offerCornersAsPills = false,
            addOfferLabelTextStrokeAndShadow = false,
            customCorners = 4.dp,
            customPadding = listOf(4.dp, 4.dp, 4.dp, 4.dp)
        )
    )
}

/**
 * Public, unlike V1 to V4. The inner call has three arguments, so it resolves to the overload that
 * takes a style and does not recurse.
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
            offerLabelIcon = null,
            offerCornersAsPills = false,
            addOfferLabelTextStrokeAndShadow = false,
            customCorners = 0.dp,
            customPadding = listOf(0.dp, 0.dp, 2.dp, 2.dp),
            alphaIcon = 28.dp,
            sizeIcon = FoundationsHolder.foundations.dimensions.offerLabelIconSize.dp,
            colorIcon = FoundationsHolder.foundations.styles.offerLabel.iconStyle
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
