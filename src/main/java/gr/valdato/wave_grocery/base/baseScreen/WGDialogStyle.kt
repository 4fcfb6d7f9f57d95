/*
 * Holds the look of an app dialog, from title text and text styles to colors and shape, with one
 * shared default taken from FoundationsHolder theme values and a Button value for dialog actions.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

data class WGDialogStyle(
    val title: String,
    val titleFontStyle: TextStyle,
    val titleColor: Color,
    val messageFontStyle: TextStyle,
    val messageColor: Color,
    val backgroundColor: Color,
    val shape: Shape,
) {

    companion object {

        /**
         * Every read returns the same stored instance.
         */
        val default: WGDialogStyle
            get() = Default

        /**
         * Theme values are read once here, so FoundationsHolder.foundations must be ready first
         * and later theme changes never reach this default.
         */
        private val Default = WGDialogStyle(
            title = "Corner Market",
            titleFontStyle = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
            titleColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            messageFontStyle = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
            messageColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            backgroundColor = FoundationsHolder.foundations.layers.surface.colorLong,
            shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        )
    }

    data class Button(
        val title: String,
        val onClick: (() -> Unit)? = null,
        val useDangerColor: Boolean = false
    )
}
