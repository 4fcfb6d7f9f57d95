package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

/**
 * Colours left unset come from FoundationsHolder when the style is built. The two border colours
 * share the same default.
 */
data class SubcategoriesStyles(
    // Background
    val backgroundColor: Color,

    // Selected Information
    val selectedColor: Color,

    // Unselected Information
    val unselectedColor: Color = FoundationsHolder.foundations.colors.neutral.value,
    val unselectedTextColor: Color,

    // Chips borders
    val unselectedBorderColor: Color = FoundationsHolder.foundations.colors.border.value,
    val selectedBorderColor: Color = FoundationsHolder.foundations.colors.border.value,
)
