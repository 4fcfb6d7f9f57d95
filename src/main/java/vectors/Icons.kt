package vectors

import androidx.compose.ui.graphics.vector.ImageVector
import icons.IconResources
import icons.solidIcon

// Placeholders, one distinct solid shape each.
private val bags by lazy { solidIcon("Bags", "M4,8H20V22H4Z M8,2H16V8H14V4H10V8H8Z") }
private val discounts by lazy { solidIcon("Discounts", "M12,2L22,12L12,22L2,12Z") }
private val productsAndServices by lazy { solidIcon("ProductsAndServices", "M3,3H21V21H3Z") }
private val redeemPoints by lazy { solidIcon("RedeemPoints", "M12,2L15,9H22L16.5,13.5L18.5,21L12,16.5L5.5,21L7.5,13.5L2,9H9Z") }

val IconResources.Default.Bags: ImageVector get() = bags

val IconResources.Default.Discounts: ImageVector get() = discounts

val IconResources.Default.ProductsAndServices: ImageVector get() = productsAndServices

val IconResources.Default.RedeemPoints: ImageVector get() = redeemPoints
