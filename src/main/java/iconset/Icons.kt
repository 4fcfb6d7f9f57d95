/*
 * Extends IconResources.Default with one icon. Its vector is built lazily on the first read and
 * reused after that.
 */
package iconset

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

private val repeatOrderArrow by lazy {
    // Placeholder: a filled circle.
    solidIcon("RepeatOrderArrow", "M12,2A10,10 0 1,1 11.99,2Z")
}

val IconResources.Default.RepeatOrderArrow: ImageVector get() = repeatOrderArrow
