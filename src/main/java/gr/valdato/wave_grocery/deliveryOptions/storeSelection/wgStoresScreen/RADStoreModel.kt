/*
 * Store data for the selection screen; unlike the other fields, icon can be reassigned.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import selnovo.atoms.ImageSource

data class RADStoreModel(
    val id: String,
    var icon: ImageSource,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
)
