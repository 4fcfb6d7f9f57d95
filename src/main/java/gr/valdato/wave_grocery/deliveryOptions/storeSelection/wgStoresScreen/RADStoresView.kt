/*
 * Lists the two ways stores can be presented: as a list or on a map.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

enum class RADStoresView {
    List,
    Map
}
