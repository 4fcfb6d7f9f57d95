/*
 * Holds the colours, icons and text styles that describe how a text field looks, and keeps one
 * shared default style that callers can read or replace. Default values come from the shared
 * foundations object, so that object must be set up before any style is built. The enum lists the
 * two ways a field can be drawn.
 */
package app.inputfield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadTextStyle
import selnovo.atoms.ImageSource

/**
 * Each default argument is read from the foundations again every time an instance is built without
 * that argument, so later styles pick up any change to the foundations.
 */
data class TextFieldStyle(
    val type: TextFieldType = TextFieldType.Outlined,
    val focusedBackgroundColor: HexColor = FoundationsHolder.foundations.layers.background,
    val unfocusedBackgroundColor: HexColor = FoundationsHolder.foundations.layers.background,
    val primaryBaseColor: HexColor = FoundationsHolder.foundations.layers.primary,
    val placeholderColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceLow,
    val textColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceHigh,
    val outlineColor: HexColor = FoundationsHolder.foundations.layers.g300,
    val successColor: HexColor = FoundationsHolder.foundations.layers.success,
    val errorColor: HexColor = FoundationsHolder.foundations.layers.danger,
    val nonFocusedLabelColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceLow,
    val errorIconColor: HexColor = FoundationsHolder.foundations.layers.danger,
    val normalIconColor: HexColor = FoundationsHolder.foundations.layers.onSurfaceHigh,
    val errorIcon: ImageSource? = null,
    val successIcon: ImageSource? = null,
    val passwordOnIcon: ImageSource = ImageSource(
        Icons.Filled.Visibility
    ),
    val passwordOffIcon: ImageSource = ImageSource(
        Icons.Filled.VisibilityOff
    ),
    val labelStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.label2,
    val placeholderStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.label2,
    val textInputStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.bodyReg,
    val successMessageStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.assistiveReg,
    val errorMessageStyle: RadTextStyle = FoundationsHolder.foundations.textStyles.assistiveReg
) {

    companion object {
        /**
         * This is built once, when the companion is first initialised, so it keeps the foundation
         * values from that moment until default is assigned again.
         */
        private var defaultStyle: TextFieldStyle = TextFieldStyle()
        /**
         * Assigning a new value replaces the shared style, and every later read of default returns
         * it.
         */
        var default: TextFieldStyle
            get() {
                return defaultStyle
            }
            set(value) {
                defaultStyle = value
            }
    }
}

/**
 * How the input field is drawn.
 */
enum class TextFieldType {
    /**
     * TextFieldStyle uses Outlined unless a caller passes Filled.
     */
    Filled,
    Outlined
}
