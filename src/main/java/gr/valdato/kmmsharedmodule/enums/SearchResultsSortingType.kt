/*
 * Offers the same five choices as the products sorting and differs only in DEFAULT's backend
 * value.
 */
package gr.valdato.kmmsharedmodule.enums

/**
 * Sorting of search results; DEFAULT keeps the search relevance order.
 */
enum class SearchResultsSortingType(val apiTerm: String) {
    DEFAULT("score|desc"),
    ALPHABETICALLY("name|asc"),
    LOWEST_PRICE("finalPrice|asc"),
    HIGHEST_PRICE("finalPrice|desc"),
    PRICE_PER_KILO("unitOfMeasurementFinalPrice|asc");

    /**
     * The constant names equal those of ProductsSortingType, so a name stored from one resolves in
     * the other.
     */
    companion object {
        /** An unknown or null name gives DEFAULT. */
        fun getFromName(name: String?): SearchResultsSortingType = entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}
