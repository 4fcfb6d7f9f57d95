package iconset

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

private val repeatOrderArrow by lazy {
    // Placeholder: a filled circle.
    solidIcon("RepeatOrderArrow", "M12,2A10,10 0 1,1 11.99,2Z")
}
private val listBullets by lazy {
    // Placeholder: three stacked bars.
    solidIcon("ListBullets", "M3,4H21V8H3Z M3,10H21V14H3Z M3,16H21V20H3Z")
}

val IconResources.Default.RepeatOrderArrow: ImageVector get() = repeatOrderArrow

val IconResources.Default.ListBullets: ImageVector get() = listBullets
