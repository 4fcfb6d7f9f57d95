/*
 * Holds the display-ready state of one product row in the menu. Prices and quantities arrive as
 * preformatted strings, while currentCartQuantity keeps the cart count as an Int.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.enums.ListIconType
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * Only the last three fields have defaults, so callers may leave them out. The sticker is a
 * moko-resources StringDesc imported under another name.
 */
@Serializable
data class ProductUIModel(
    val identifier: String?,
    val image: String?,
    val name: String?,
    val sticker: ProductHeaderUIModel?,
    val pkgQuantity: String?,
    val isInCart: Boolean,
    val finalPricePerUom: String?,
    val beginPricePerUom: String?,
    val pricePerStepToUom: String?,
    val priceForCartQuantity: String?,
    val cartQuantity: String?,
    val currentCartQuantity: Int,
    val isSpecialOffer: Boolean = false,
    val isAvailable: Boolean = true,
    val listIconType: ListIconType = ListIconType.NO_ICON
)
