package drawablelookup

import androidx.compose.ui.graphics.vector.ImageVector
import filledicons.MapTrifold
import icons.IconResources

/**
 * Picks, from an icon set, the icon of the toggle that switches a screen to its map view.
 */
object DrawableResolver {
    fun resolve(icons: IconResources.Filled): ImageVector = icons.MapTrifold
}
