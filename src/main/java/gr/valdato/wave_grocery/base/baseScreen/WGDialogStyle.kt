package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

/**
 * Appearance settings for a dialog; Default below supplies the app-wide values.
 */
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

        val default: WGDialogStyle
            get() = Default

        /**
         * Built once, when the companion object is first used, so the foundations values are read
         * only at that point. Every call to default returns this same instance.
         */
        private val Default = WGDialogStyle(
            title = "Corner Market",
            titleFontStyle = FoundationsHolder.foundations.typography.dialogTitle.style,
            titleColor = FoundationsHolder.foundations.tokens.textPrimary.color,
            messageFontStyle = FoundationsHolder.foundations.typography.dialogMessage.style,
            messageColor = FoundationsHolder.foundations.tokens.textPrimary.color,
            backgroundColor = FoundationsHolder.foundations.tokens.dialogBackground.color,
            shape = RoundedCornerShape(FoundationsHolder.foundations.tokens.cornerRadius.dp),
        )
    }

    data class Button(
        val title: String,
        val onClick: (() -> Unit)? = null,
        val useDangerColor: Boolean = false
    )
}
