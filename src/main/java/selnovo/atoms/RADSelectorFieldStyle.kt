/*
 * Holds the look of a selector field, with each value defaulting to shared foundation colors and
 * text styles, the default text field style, or the primary button's corner radius.
 */
package selnovo.atoms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadCorners
import app.foundations.RadTextStyle
import app.inputfield.TextFieldStyle
import app.inputfield.TextFieldType
import com.valdato.selnovo.atoms.button.RADButtonStyle

/**
 * Defaults are read each time an instance is built without that argument, so they follow the
 * current foundations. isOutlined defaults to true only when the default text field type is
 * Outlined.
 */
data class RADSelectorFieldStyle(
    val labelTextStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.label2,
    val labelTextColor: HexColor = FoundationsHolder.foundations.layers.primary,
    val valueTextStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.bodyReg,
    val valueTextColor: HexColor = FoundationsHolder.foundations.layers.primary,
    val backgroundColor: HexColor = TextFieldStyle.default.unfocusedBackgroundColor,
    val icon: ImageSource = ImageSource(Icons.Default.KeyboardArrowDown),
    val iconTint: HexColor = FoundationsHolder.foundations.layers.primary,
    val isOutlined: Boolean = TextFieldStyle.default.type == TextFieldType.Outlined,
    val radius: RadCorners = RADButtonStyle.primaryStyle.cornerRadius,
    val outlineColor: HexColor = TextFieldStyle.default.outlineColor,
)
