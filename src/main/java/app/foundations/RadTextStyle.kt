package app.foundations

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.annotation.IntRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat

/**
 * A single text style: font resource, font size and line height.
 * A [fontFamily] of 0 means the default font family.
 */
data class RadTextStyle(
    @FontRes
    val fontFamily: Int,
    @IntRange(from = 1)
    val fontSize: Int,
    @IntRange(from = 1)
    val lineHeight: Int,
) {
    /**
     * Applies the text style to a TextView
     * @param [textView] The TextView to apply to
     */
    fun applyTo(textView: TextView) {
        // 0 is the default family here too, as in toComposeStyle.
        textView.typeface = if (fontFamily == 0) Typeface.DEFAULT else ResourcesCompat.getFont(textView.context, fontFamily)
        // Size is in scaled pixels, so it follows the user's font scale, matching fontSize.sp in
        // toComposeStyle.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
    }

    /**
     * Converts this text style to one usable in Compose.
     * @return An equivalent compose [TextStyle]
     */
    fun toComposeStyle(): TextStyle = TextStyle(
        fontFamily = when (fontFamily) {
            // Android resource IDs are never 0, so 0 can mark the default family; any other value
            // is loaded as a font resource.
            0 -> FontFamily.Default
            else -> FontFamily(
                Font(
                    resId = fontFamily
                )
            )
        },
        fontSize = fontSize.sp,
        lineHeight = lineHeight.sp,
    )

}
