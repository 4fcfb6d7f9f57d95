package gr.valdato.kmmsharedmodule.enums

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

    companion object {
        /** An unknown or null name gives DEFAULT. */
        fun getFromName(name: String?): ProductsSortingType = entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}
