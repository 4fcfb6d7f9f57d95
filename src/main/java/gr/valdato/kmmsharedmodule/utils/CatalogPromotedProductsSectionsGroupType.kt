/*
 * Picks how buildCatalogPromotedProductsSections groups promoted products into sections.
 */
package gr.valdato.kmmsharedmodule.utils

enum class CatalogPromotedProductsSectionsGroupType {
    BY_ROOT_CATEGORY,
    BY_SUB_CATEGORY,
    NONE
}
