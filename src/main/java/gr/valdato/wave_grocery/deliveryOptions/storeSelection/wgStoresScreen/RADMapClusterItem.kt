/*
 * Adapts a store to the maps clustering ClusterItem contract. Position comes from latitude and
 * longitude, title from name and snippet from address, and the z-index is raised when isFocused is
 * set.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import selnovo.atoms.ImageSource

data class RADMapClusterItem(
    val id: String,
    val icon: ImageSource,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val isFocused: Boolean = false
) : ClusterItem {

    /**
     * A new LatLng is built on every call, since nothing is cached.
     */
    override fun getPosition(): LatLng = LatLng(latitude, longitude)

    override fun getTitle(): String? = name

    override fun getSnippet(): String? = address

    // Focused items are drawn above the others
    override fun getZIndex(): Float {
        return if (isFocused) 2f else 1f
    }

}
