/*
 * Extends IconResources.Default with the lowest-price icon. The lazy delegate builds its vector on
 * the first read, and every later read returns the same instance.
 */
package iconvectors

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

private val lowestPriceIn30Days by lazy {
    // Placeholder: a downward triangle.
    solidIcon("imgLowestPriceIn30DaysIcon", "M2,5H22L12,21Z")
}

val IconResources.Default.imgLowestPriceIn30DaysIcon: ImageVector get() = lowestPriceIn30Days
