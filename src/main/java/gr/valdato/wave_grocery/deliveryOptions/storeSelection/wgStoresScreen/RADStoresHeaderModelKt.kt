/*
 * Supplies the default store search filter, matching the query case-insensitively against a
 * store's name or address.
 */
@file:JvmName("RADStoresHeaderModelKt")

package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

/**
 * A null query is treated as an empty string, so every store matches.
 */
internal val defaultSearchFiltering: (RADStoreModel, String?) -> Boolean = { radStore, s ->
    radStore.name.contains(
        s ?: "",
        ignoreCase = true
    ) || radStore.address.contains(
        s ?: "",
        ignoreCase = true
    )
}
