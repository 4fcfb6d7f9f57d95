/*
 * Supplies one fixed ProductUIModel for composable previews. It carries an offer sticker and a
 * per-unit price of 8 against an earlier 10 per kg. The product is not in the cart: its current
 * quantity is 0 and its cart quantity is null.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import header.HeaderTextFactory
import header.ProductHeaderUIModel

/**
 * Sample data for the product tile previews.
 */
internal object PreviewData {
    val productUIModel1 = ProductUIModel(
        identifier = "1",
        image = null,
        name = "Karota Eisagwghs",
        sticker = HeaderTextFactory.create(ProductHeaderUIModel.OFFER, "1+1 dwro"),
        pkgQuantity = "6*0.25L",
        isInCart = false,
        finalPricePerUom = "8\$/1kg",
        beginPricePerUom = "10\$/1kg",
        pricePerStepToUom = null,
        priceForCartQuantity = "\$12.80",
        cartQuantity = null,
        currentCartQuantity = 0
    )
}
