/*
 * Holds one filter option, a nullable id and its display name.
 */
package gr.valdato.wave_grocery.customViews.filterChips

data class FilterChipModel(
    val id: String?,
    val name: String,
)
