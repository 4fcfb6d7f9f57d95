/*
 * A mutable holder for an address chosen on a map. Its text parts are optional, and its
 * coordinates stay 0.0 until they are set.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressPicker

data class MapsUserAddress(
    var street: String? = null,
    var streetNumber: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var country: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
