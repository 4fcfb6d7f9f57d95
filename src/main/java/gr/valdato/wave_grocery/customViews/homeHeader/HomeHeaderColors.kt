package gr.valdato.wave_grocery.customViews.homeHeader

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

/**
 * Defaults read FoundationsHolder.current each time an instance is built, so later theme changes
 * need a new instance; swatches needs at least four entries.
 */
data class HomeHeaderColors(
    val bgColor: Color = FoundationsHolder.current.foundations.background.colorLong,
    val userAvatarIconTint: Color = FoundationsHolder.current.foundations.swatches[3].colorLong,
    val iconsTint: Color = FoundationsHolder.current.foundations.text.colorLong,
    val textsColor: Color = FoundationsHolder.current.foundations.text.colorLong,
    val cartIconTint: Color = FoundationsHolder.current.foundations.accent.colorLong,
    val cartIconTextColor: Color = FoundationsHolder.current.foundations.text.colorLong,
    val deliveryInfoBgColor: Color = FoundationsHolder.current.foundations.background.colorLong
)
