/*
 * Offers sorting choices, each carrying its "field|direction" backend value.
 */
package gr.valdato.kmmsharedmodule.enums

/**
 * Sorting of the offers list; offers have one price, so there is no price-per-kilo sorting.
 */
enum class OffersSortingType(val apiTerm: String) {
    DEFAULT("position|asc"),
    ALPHABETICALLY("name|asc"),
    LOWEST_PRICE("price|asc"),
    HIGHEST_PRICE("price|desc");

    /**
     * getFromName compares the constant name, not apiTerm: "LOWEST_PRICE" matches, while
     * "price|asc" gives DEFAULT.
     */
    companion object {
        /** An unknown or null name gives DEFAULT. */
        fun getFromName(name: String?): OffersSortingType = entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}
