/*
 * Builds the app's colour palette, text styles and component defaults, and installs them into the
 * design library's process-wide holders. setup() is the only public entry point. It first passes
 * the layers and text styles to FoundationsHolder, then overwrites the static defaults for text
 * fields, the loading search bar, navigation icons, the OTP view and the four button styles.
 * Because these are global mutable defaults, setup must run before any view reads them, and each
 * call replaces whatever was installed before. The private builders create new objects on every
 * call, and the private constructor means the class is only used through shared.
 */
package gr.valdato.wave_grocery.designSystem

import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.organisms.generalUse.searchView.SearchBarColors
import com.valdato.selnovo.organisms.generalUse.searchView.RADLoadingSearchStyle
import app.foundations.Foundations
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadCorners
import app.foundations.RadLayers
import app.foundations.RadTextStyle
import app.foundations.RadTextStyles
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import app.inputfield.TextFieldStyle
import com.valdato.selnovo.molecules.NavigationIconsStyle
import app.otpview.OtpViewMode
import app.otpview.OtpViewStyle
import app.ui.util.dpToPxFloat

class DSQDesignSystem private constructor() {

    companion object {
        /**
         * Positions in the additional colour list built in dsqLayers. The order of that list must
         * match these values, so inserting or reordering a colour there shifts every index after
         * it.
         */
        const val ADDITIONAL_FAVOURITES_COLOR_INDEX = 0
        const val ADDITIONAL_RATINGS_COLOR_INDEX = 1
        const val ADDITIONAL_SUGGESTED_COLOR_INDEX = 2
        const val ADDITIONAL_4_INDEX = 3
        const val ADDITIONAL_5_INDEX = 4
        const val ADDITIONAL_6_INDEX = 5
        const val ADDITIONAL_7_INDEX = 6
        const val ADDITIONAL_8_INDEX = 7

        /**
         * Single instance, since the constructor is private; calls go through shared.setup().
         */
        val shared = DSQDesignSystem()
    }

    /**
     * Builds a new RadLayers on each call. It holds the brand primary and secondary colours with
     * their light and dark shades, the status colours, the grey scale, the matching on-colours,
     * and plain integer elevation, corner, border and height metrics.
     */
    private fun dsqLayers() = RadLayers(
        primaryLightShade = HexColor("7886B3"),
        primary = HexColor("2F4486"),
        primaryDarkShade = HexColor("1C2950"),
        secondaryLightShade = HexColor("FCE7E5"),
        secondary = HexColor("E21937"),
        secondaryDarkShade = HexColor("880F21"),
        success = HexColor("52AE37"),
        warning = HexColor("F8941E"),
        info = HexColor("54659C"),
        danger = HexColor("B5142C"),
        additional = arrayListOf(
            HexColor("FF8882"), // ADDITIONAL_FAVOURITES_COLOR_INDEX
            HexColor("FFDA77"), // ADDITIONAL_RATINGS_COLOR_INDEX
            HexColor("FFAB73"), // ADDITIONAL_SUGGESTED_COLOR_INDEX
            HexColor("E6EAF6"), // ADDITIONAL_4_INDEX
            HexColor("F2F4F9"), // ADDITIONAL_5_INDEX
            HexColor("EEF7EB"), // ADDITIONAL_6_INDEX
            HexColor("FCE7E5"), // ADDITIONAL_7_INDEX
            HexColor("FEF4E9")  // ADDITIONAL_8_INDEX
        ),
        g300 = HexColor("D4D4D4"),
        g400 = HexColor("999999"),
        g500 = HexColor("7C7C7C"),
        g600 = HexColor("4B4B4B"),
        g700 = HexColor("333333"),
        background = HexColor("FFFFFF"),
        surface = HexColor("FFFFFF"),
        surfaceVariant = HexColor("F9F9F9"),
        onPrimary = HexColor("FFFFFF"),
        onSecondary = HexColor("FFFFFF"),
        onDanger = HexColor("FFFFFF"),
        onSuccess = HexColor("333333"),
        onWarning = HexColor("333333"),
        onInfo = HexColor("333333"),
        onSurfaceLow = HexColor("696969"),
        sElevation = 2,
        mElevation = 4,
        lElevation = 6,
        xlElevation = 8,
        xxlElevation = 10,
        cornerRadius = 8,
        borderWidth = 1,
        heightSmall = 40,
        heightMedium = 52,
        heightLarge = 56
    )

    /**
     * The search bar colours are given as ARGB ints through HexColor(...).argb, and the icon
     * spacing in pixels, because SearchBarColors takes raw values rather than HexColor or dp. Each
     * call builds a new style that setup stores as the global default.
     */
    private fun dsqLoadingSearchStyle() = RADLoadingSearchStyle(
        SearchBarColors(
            iconSearchDrawableRes = R.drawable.ic_search,
            iconCloseDrawableRes = R.drawable.ic_close,
            backgroundColor = HexColor("DDDDDD").argb,
            borderColor = HexColor("F9F9F9").argb,
            iconSpacing = 8.dpToPxFloat(),
            hintRes = R.string.search_field_hint,
            showBorder = true
        ),
        delayInMs = 300,
        minCharacters = 1,
        maxCharacters = 100
    )

    /**
     * Every RadTextStyle here is (fontFamily, fontSize, lineHeight), the order matching the named
     * arguments used in setup. For example, h1 is bold at size 34 with line height 38, and bodyReg
     * is regular at 14 with 16. Both fonts are read from the shared MR font resources.
     */
    private fun textStyles(): RadTextStyles {
        val bold = MR.fonts.roboto.bold.fontResourceId
        val regular = MR.fonts.roboto.regular.fontResourceId
        return RadTextStyles(
            h1 = RadTextStyle(bold, 34, 38),
            h2 = RadTextStyle(bold, 28, 32),
            h3 = RadTextStyle(bold, 22, 24),
            h4 = RadTextStyle(bold, 18, 20),
            h5 = RadTextStyle(bold, 16, 18),
            subheading1 = RadTextStyle(bold, 26, 34),
            subheading2 = RadTextStyle(bold, 20, 24),
            subheading3 = RadTextStyle(regular, 16, 20),
            bodyBold = RadTextStyle(bold, 14, 16),
            bodyReg = RadTextStyle(regular, 14, 16),
            assistiveBold = RadTextStyle(bold, 12, 14),
            assistiveReg = RadTextStyle(regular, 12, 14),
            label1 = RadTextStyle(bold, 12, 14),
            label2 = RadTextStyle(bold, 14, 16),
            label3 = RadTextStyle(bold, 18, 20)
        )
    }

    /**
     * Ordering matters only in that all of this must happen before the affected views are built;
     * any default set later than a view's creation is not guaranteed to reach that view.
     */
    fun setup() {
        FoundationsHolder.setFoundations(
            Foundations(
                layers = dsqLayers(),
                textStyles = textStyles()
            )
        )

        val regularFont = MR.fonts.roboto.regular.fontResourceId
        // Placeholder and label both use regular Roboto at 14/16, so text fields match bodyReg
        // rather than the bold styles.
        TextFieldStyle.default = (
            TextFieldStyle(
                placeholderStyle = RadTextStyle(
                    fontFamily = regularFont,
                    fontSize = 14,
                    lineHeight = 16
                ),
                labelStyle = RadTextStyle(
                    fontFamily = regularFont,
                    fontSize = 14,
                    lineHeight = 16
                ),
            )
        )

        RADLoadingSearchStyle.defaultStyle = (
            dsqLoadingSearchStyle()
        )

        NavigationIconsStyle.setDefault(
            NavigationIconsStyle(R.drawable.dsq_back_icon, R.drawable.dsq_close_icon)
        )

        // The OTP length is read from AppPrefs each time setup runs, so a config that loads later
        // only takes effect after setup is called again.
        OtpViewStyle.setDefault(
            OtpViewStyle(
                itemSideSize = 48.dp,
                borderWidth = 4,
                spacing = 8.dpToPxFloat(),
                // Falls back to a 6-digit code when no OTP length is configured
                length = AppPrefs.mainConfig?.otpInfo?.length ?: 6,
                mode = OtpViewMode.None
            )
        )

        // Each button style is copied from its current value and only the corner radius is
        // replaced with 4.dp, so any other fields already set on these defaults are kept.
        RADButtonStyle.primaryStyle = RADButtonStyle.primaryStyle.copy(
            cornerRadius = RadCorners(4.dp)
        )

        RADButtonStyle.secondaryStyle = RADButtonStyle.secondaryStyle.copy(
            cornerRadius = RadCorners(4.dp)
        )

        RADButtonStyle.tertiaryStyle = RADButtonStyle.tertiaryStyle.copy(
            cornerRadius = RadCorners(4.dp)
        )

        RADButtonStyle.dangerStyle = RADButtonStyle.dangerStyle.copy(
            cornerRadius = RadCorners(4.dp)
        )
    }
}
