/*
 * Styling helpers for views: a bordered background, dp-to-pixel conversion, cursor tinting and
 * margins given in dp. setMargins and View.dpToPx both go through Context.dpToPx, so margins end
 * up stored in pixels. Cursor tinting picks a path by API level: the public cursor drawable from
 * Android 10, reflection on TextView and its editor before that.
 */
package app.ui.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

fun View.setBorderBackground(
    borderThickness: Float,
    borderColor: Int,
    color: Int,
    topLeftCornerRadius: Float
) {
    val model = GradientDrawable()
    model.mutate()
    model.setColor(color)
    // cornerRadius rounds all four corners with this value, not only the top-left one.
    model.cornerRadius = topLeftCornerRadius
    // The stroke width is truncated to whole pixels, so 1.7f becomes 1.
    model.setStroke(borderThickness.toInt(), ColorStateList.valueOf(borderColor))
    background = model
}

/**
 * The dp value is scaled by the display density, then toInt truncates: 10dp at density 2.75 is
 * 27.5, giving 27 px.
 */
fun Context.dpToPx(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    this.resources.displayMetrics
).toInt()

fun View.dpToPx(dp: Float): Int = context.dpToPx(dp)

fun EditText.setCursorColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // With no cursor drawable set, the color is not applied.
        val drawable = textCursorDrawable ?: return
        // mutate keeps the tint from reaching other views sharing this drawable.
        textCursorDrawable = drawable.mutate().apply {
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    } else {
        setCursorColorLegacy(this, color, context)
    }
}

@Suppress("DEPRECATION")
private fun setCursorColorLegacy(text: EditText, color: Int, context: Context) {
    // Any reflection failure is swallowed here, leaving the cursor unchanged.
    runCatching {
        val textViewClass = TextView::class.java
        val mCursorDrawableRes = textViewClass.getDeclaredField("mCursorDrawableRes")
        mCursorDrawableRes.isAccessible = true
        val drawableResId = mCursorDrawableRes.getInt(text)

        // Get the editor
        val mEditor = textViewClass.getDeclaredField("mEditor")
        mEditor.isAccessible = true
        val editor = mEditor.get(text)

        // Get the cursor drawable
        val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
        mCursorDrawable.isAccessible = true
        // Two copies are loaded from the cursor resource and tinted alike before replacing the
        // editor's array.
        val drawables = arrayOfNulls<Drawable>(2)
        drawables[0] = ResourcesCompat.getDrawable(context.resources, drawableResId, null)
        drawables[1] = ResourcesCompat.getDrawable(context.resources, drawableResId, null)
        drawables[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawables[1]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        mCursorDrawable.set(editor, drawables)
    }
}

/**
 * Sets the view's margins programmatically; a null value leaves that margin unchanged.
 *
 * @param left   - left margin (dp)
 * @param top    - top margin (dp)
 * @param right  - right margin (dp)
 * @param bottom - bottom margin (dp)
 */
fun View.setMargins(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null
) {
    // Views whose layout params carry no margins are left untouched.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        left?.also { p.leftMargin = dpToPx(it) }
        top?.also { p.topMargin = dpToPx(it) }
        right?.also { p.rightMargin = dpToPx(it) }
        bottom?.also { p.bottomMargin = dpToPx(it) }
        requestLayout()
    }
}
