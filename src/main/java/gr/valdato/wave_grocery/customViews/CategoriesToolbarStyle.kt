/*
 * Holds a categories toolbar's colours. The title and cart colours must be given. The search and
 * category colours default to foundations theme layers, read each time an instance is built.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.ui.graphics.Color
import app.foundations.FoundationsHolder

data class CategoriesToolbarStyle (
    val toolbarTitleColor: Color,
    val cartIconTint: Color,
    val cartIconTextColor: Color,
    val searchBgColor: Color = FoundationsHolder.foundations.layers.background.colorLong,
    val categoryIconTint: Color = FoundationsHolder.foundations.layers.primary.colorLong,
    val categoryTextColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    val categoriesTreeIconTint: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
)
