package app.inputfield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import app.foundations.FoundationsHolder
import app.foundations.HexColor
import app.foundations.RadTextStyle
import selnovo.atoms.ImageSource

/**
 * Each default argument reads FoundationsHolder.foundations when an instance is built, so styles
 * made at different times can differ. Use copy() to change single fields of a base style.
 */
data class RADTextFieldStyle(
    val type: TextFieldType = TextFieldType.Outlined,
    val focusedBackgroundColor: HexColor = FoundationsHolder.foundations.colors().background(),
    val unfocusedBackgroundColor: HexColor = FoundationsHolder.foundations.colors().background(),
    val primaryBaseColor: HexColor = FoundationsHolder.foundations.colors().primary(),
    val placeholderColor: HexColor = FoundationsHolder.foundations.colors().secondaryText(),
    val textColor: HexColor = FoundationsHolder.foundations.colors().primaryText(),
    val outlineColor: HexColor = FoundationsHolder.foundations.colors().outline(),
    val successColor: HexColor = FoundationsHolder.foundations.colors().success(),
    val errorColor: HexColor = FoundationsHolder.foundations.colors().error(),
    val nonFocusedLabelColor: HexColor = FoundationsHolder.foundations.colors().secondaryText(),
    val errorIconColor: HexColor = FoundationsHolder.foundations.colors().error(),
    val normalIconColor: HexColor = FoundationsHolder.foundations.colors().primaryText(),
    val errorIcon: ImageSource? = null,
    val successIcon: ImageSource? = null,
    val passwordOnIcon: ImageSource = ImageSource(
        Icons.Filled.Visibility
    ),
    val passwordOffIcon: ImageSource = ImageSource(
        Icons.Filled.VisibilityOff
    ),
    val labelStyle: RadTextStyle = FoundationsHolder.foundations.typography().label(),
    val placeholderStyle: RadTextStyle = FoundationsHolder.foundations.typography().label(),
    val textInputStyle: RadTextStyle = FoundationsHolder.foundations.typography().body(),
    val successMessageStyle: RadTextStyle = FoundationsHolder.foundations.typography().caption(),
    val errorMessageStyle: RadTextStyle = FoundationsHolder.foundations.typography().caption()
) {

    companion object {
        /**
         * Built once, on first access to the companion, so it keeps the foundations set at that
         * moment; later changes to FoundationsHolder reach it only if default is reassigned.
         */
        private var defaultStyle: RADTextFieldStyle = RADTextFieldStyle()
        /**
         * Assigning swaps the style for later readers only; styles already read keep their values.
         */
        var default: RADTextFieldStyle
            get() {
                return defaultStyle
            }
            set(value) {
                defaultStyle = value
            }
    }
}
