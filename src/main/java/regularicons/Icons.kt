package regularicons

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

private val dotsThreeOutlineVertical by lazy {
    // Placeholder: three dots in a column.
    solidIcon(
        "DotsThreeOutlineVertical",
        "M12,2A2.5,2.5 0 1,1 11.99,2Z M12,9.5A2.5,2.5 0 1,1 11.99,9.5Z M12,17A2.5,2.5 0 1,1 11.99,17Z"
    )
}

val IconResources.Regular.DotsThreeOutlineVertical: ImageVector get() = dotsThreeOutlineVertical
