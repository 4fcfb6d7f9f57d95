/*
 * Groups seven Color values, each defaulting to a foundations layer color that is read whenever an
 * instance is built without that argument, so callers can override single colors by name.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

/**
 * Defaults share layers: background feeds two fields and onSurfaceHigh feeds three, so those
 * fields match unless overridden.
 */
data class HomeHeaderColors(
    val bgColor: Color = FoundationsHolder.foundations.layers.background.colorLong,
    val userAvatarIconTint: Color = FoundationsHolder.foundations.layers.additional[3].colorLong,
    val iconsTint: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    val textsColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    val cartIconTint: Color = FoundationsHolder.foundations.layers.primary.colorLong,
    val cartIconTextColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    val deliveryInfoBgColor: Color = FoundationsHolder.foundations.layers.background.colorLong
)
