/*
 * Nutrition fields copied from a ProductModelV3 by buildNutritionData; all default to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

import gr.valdato.kmmsharedmodule.api.models.ProductModelV3

data class NutritionData(
    val nutritionItems: ArrayList<ProductModelV3.NutritionItem>? = null,
    val nutritionUom: String? = null,
    val nutritionPack: String? = null
)
