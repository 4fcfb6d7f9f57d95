package gr.valdato.wave_grocery.customViews

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

/**
 * Defaults are read from FoundationsHolder when an instance is created. Existing instances keep
 * old colours after a theme change.
 */
data class CategoriesToolbarStyle (
    val toolbarTitleColor: Color,
    val cartIconTint: Color,
    val cartIconTextColor: Color,
    val searchBgColor: Color = FoundationsHolder.foundations.colors.background,
    val categoryIconTint: Color = FoundationsHolder.foundations.colors.primary,
    val categoryTextColor: Color = FoundationsHolder.foundations.colors.onSurface,
    val categoriesTreeIconTint: Color = FoundationsHolder.foundations.colors.onSurface,
)
