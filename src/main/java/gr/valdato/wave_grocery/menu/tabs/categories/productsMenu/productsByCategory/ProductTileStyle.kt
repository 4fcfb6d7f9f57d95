/*
 * Holds the colours and corner sizes a product tile is drawn with. The background and corners
 * default to the shared foundations surface and the primary button style, and the companion
 * supplies two preset styles for previews.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.foundations.RadCorners
import com.valdato.selnovo.atoms.button.RADButtonStyle

data class ProductTileStyle(
    val tileCorners: Dp,
    val bgColor: Color = FoundationsHolder.foundations.layers.surface.colorLong,
    val primaryTextColor: Color,
    val secondaryTextColor: Color,
    val corners: RadCorners = RADButtonStyle.primaryStyle.cornerRadius,
    val cartQuantityIconColor: Color? = null
) {
    /**
     * Both presets are getters, so a new instance is built on every access and the theme colours
     * are read at that moment rather than once.
     */
    companion object {
        /** Preview styles: a 4dp tile on a transparent or a white background. */
        val TRANSPARENT_BACKGROUND: ProductTileStyle
            get() = ProductTileStyle(
                tileCorners = 4.dp,
                bgColor = Color.Transparent,
                primaryTextColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                secondaryTextColor = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
            )
        /**
         * Reuses the transparent preset and replaces only the background, through the data-class
         * copy.
         */
        val WHITE_BACKGROUND: ProductTileStyle
            get() = TRANSPARENT_BACKGROUND.copy(bgColor = Color.White)
    }
}
