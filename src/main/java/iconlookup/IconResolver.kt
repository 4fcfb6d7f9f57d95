package iconlookup

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import iconset.ListBullets

/**
 * Picks, from an icon set, the icon of the toggle that switches a screen to its list view.
 */
object IconResolver {
    fun resolve(icons: IconResources.Default): ImageVector = icons.ListBullets
}
