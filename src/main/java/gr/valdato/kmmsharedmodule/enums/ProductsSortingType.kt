/*
 * Products sorting choices, each tied to a backend sort value and a translated label. getFromName
 * turns a stored constant name back into a choice.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

/**
 * Sorting of the products catalogue. apiTerm is the "field|direction" value the backend takes in
 * its "sort" parameter.
 */
enum class ProductsSortingType(val apiTerm: String) {
    DEFAULT("position|asc"),
    ALPHABETICALLY("name|asc"),
    LOWEST_PRICE("finalPrice|asc"),
    HIGHEST_PRICE("finalPrice|desc"),
    PRICE_PER_KILO("unitOfMeasurementFinalPrice|asc");

    /** The name shown for this sorting in the products filters. */
    val text: StringDesc
        get() = getKmmString(
            when (this) {
                // The when covers every constant without an else branch, so adding a constant
                // fails to compile until it gets a label here.
                DEFAULT -> MR.strings.products_filters_sorting_default
                ALPHABETICALLY -> MR.strings.products_filters_sorting_alphabetically
                LOWEST_PRICE -> MR.strings.products_filters_sorting_lowest_price
                HIGHEST_PRICE -> MR.strings.products_filters_sorting_highest_price
                PRICE_PER_KILO -> MR.strings.products_filters_sorting_based_on_kilo
            }
        )

    /**
     * Looks up by constant name, so "PRICE_PER_KILO" matches but "finalPrice|asc" gives DEFAULT.
     */
    companion object {
        /** An unknown or null name gives DEFAULT. */
        fun getFromName(name: String?): ProductsSortingType = entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}
