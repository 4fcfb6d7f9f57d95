/*
 * Holds the navigation bar's icon resources, with an app-wide current style kept in the companion.
 */
package com.valdato.selnovo.molecules

import androidx.annotation.DrawableRes
import app.R

/**
 * The navigation bar's left icons (back, and close for modal screens) and whether the bar reacts to
 * scrolling below it. setDefault replaces the style every later bar reads.
 */
data class NavigationIconsStyle(
    @DrawableRes val back: Int,
    @DrawableRes val close: Int,
    val elevationOnScroll: Boolean = false
) {
    companion object {
        /**
         * Starts as the built-in back and close drawables, without scroll elevation.
         */
        private var current = NavigationIconsStyle(R.drawable.dsq_back_icon, R.drawable.dsq_close_icon)

        /**
         * A getter over current, so each read sees the latest setDefault.
         */
        val default: NavigationIconsStyle
            get() = current

        fun setDefault(style: NavigationIconsStyle) {
            current = style
        }
    }
}
