package filledicons

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

// Placeholders, one distinct solid shape each.
private val arrowGhost by lazy { solidIcon("ArrowGhost", "M4,11H14V6L21,12L14,18V13H4Z") }
private val mapTrifold by lazy { solidIcon("MapTrifold", "M2,4L8,2L16,4L22,2V20L16,22L8,20L2,22Z") }

val IconResources.Filled.ArrowGhost: ImageVector get() = arrowGhost

val IconResources.Filled.MapTrifold: ImageVector get() = mapTrifold
