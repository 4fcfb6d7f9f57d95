/*
 * Bundles the search bar's resources and colour ints behind accessor methods. Most values are
 * fixed when the object is built, but borderWidth and progressColor read the foundations on every
 * call, so they follow foundation changes that a built instance's colours do not.
 */
package com.valdato.selnovo.organisms.generalUse.searchView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R
import app.foundations.FoundationsHolder
import app.ui.util.dpToPxFloat

/**
 * Icons, colours and hint of the search bar (see RADSearchView.applySearchStyle). Colours are
 * colour ints, sizes pixels.
 */
class SearchBarColors(
    @DrawableRes private val iconSearchDrawableRes: Int,
    @DrawableRes private val iconCloseDrawableRes: Int,
    @ColorInt private val backgroundColor: Int,
    @ColorInt private val borderColor: Int,
    val iconSpacing: Float,
    @StringRes private val hintRes: Int,
    private val showBorder: Boolean,
    @DrawableRes private val iconVoiceDrawableRes: Int? = null,
) {
    /**
     * Each plain accessor returns the value given at construction.
     */
    fun searchIcon(): Int = iconSearchDrawableRes

    fun closeIcon(): Int = iconCloseDrawableRes

    /** Null keeps the voice button's current image. */
    fun voiceIcon(): Int? = iconVoiceDrawableRes

    fun isBordered(): Boolean = showBorder

    fun borderColor(): Int = borderColor

    fun backgroundColor(): Int = backgroundColor

    /** The foundations border width, in pixels. */
    fun borderWidth(): Float = FoundationsHolder.foundations.layers.borderWidth.dpToPxFloat()

    fun hintResource(): Int = hintRes

    /** The loading indicator takes the primary colour. */
    fun progressColor(): Int = FoundationsHolder.foundations.layers.primary.argb

    companion object {
        /**
         * Reads the foundations and converts 8dp of icon spacing at the moment it is called, so
         * call it again after the foundations change to get matching colours.
         */
        fun defaultColors(): SearchBarColors = SearchBarColors(
            iconSearchDrawableRes = R.drawable.ic_search,
            iconCloseDrawableRes = R.drawable.ic_close,
            backgroundColor = FoundationsHolder.foundations.layers.surface.argb,
            borderColor = FoundationsHolder.foundations.layers.g300.argb,
            iconSpacing = 8.dpToPxFloat(),
            hintRes = R.string.search_field_hint,
            showBorder = true,
            iconVoiceDrawableRes = R.drawable.ic_voice_search
        )
    }
}
