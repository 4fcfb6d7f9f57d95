/*
 * Converts dp values to pixels with the system display density, and applies a RadTextStyle to a
 * TextView.
 */
package app.ui.util

import android.content.res.Resources
import android.widget.TextView
import app.foundations.RadTextStyle

fun Float.dpToPx(): Int {
    // Adding 0.5 before toInt rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5
    // gives 5.
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun Number.dpToPxFloat(): Float {
    return this.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f
}

fun TextView.applyTextStyle(textStyle: RadTextStyle) {
    textStyle.applyTo(this)
}
