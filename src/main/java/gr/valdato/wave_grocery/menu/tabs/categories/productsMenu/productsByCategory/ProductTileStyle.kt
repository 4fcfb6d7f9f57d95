package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.foundations.RadCorners
import com.valdato.selnovo.atoms.button.RADButtonStyle

/**
 * Unless given, corners follow the default RADButtonStyle corner radius, so tiles match default
 * buttons.
 */
data class ProductTileStyle(
    val tileCorners: Dp,
    val bgColor: Color,
    val primaryTextColor: Color,
    val secondaryTextColor: Color,
    val corners: RadCorners = RADButtonStyle.defaultStyle().cornerRadius
)
