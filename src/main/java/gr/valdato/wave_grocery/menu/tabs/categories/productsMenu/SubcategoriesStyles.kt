/*
 * Holds the colors for subcategory chips: container fills, content colors and borders for the
 * selected and unselected states. The container colors and the selected color must be given. The
 * rest default to FoundationsHolder layer colors, and both border defaults are the same g300
 * color.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

data class SubcategoriesStyles(
    // Background
    val unselectedContainerColor: Color,
    val selectedContainerColor: Color,

    // Selected Information
    val selectedColor: Color,

    // Unselected Information
    val unselectedColor: Color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,

    // Chips borders
    val unselectedBorderColor: Color = FoundationsHolder.foundations.layers.g300.colorLong,
    val selectedBorderColor: Color = FoundationsHolder.foundations.layers.g300.colorLong,
)
