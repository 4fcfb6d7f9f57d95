/*
 * Holds the visual settings that OfferLabel reads; only icon and cornerRadius have no defaults.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

/**
 * The textStyle default is read from FoundationsHolder each time a style is built without one.
 */
data class OfferLabelStyle(
  val icon: ImageVector?,
  val hasBorder: Boolean = false,
  val hasStartingShadow: Boolean = true,
  val cornerRadius: ArrayList<Dp>,
  val paddingStart: Dp = 0.dp,
  val height: Dp = 24.dp,
  val elevation: Dp = 0.dp,
  val textStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
)
