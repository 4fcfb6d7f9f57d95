/*
 * The single order-history sorting; its apiTerm is sent to the backend.
 */
package gr.valdato.kmmsharedmodule.enums

/**
 * Sorting of the order history: the newest order first.
 */
enum class HistoryOrdersSortingType(val apiTerm: String) {
    LATEST("createdAt|desc")
}
