package location

/**
 * An address the address picker reports: its parts and its position. Coordinates default to 0.0.
 */
data class LocationAddress(
    var street: String? = null,
    var streetNumber: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var country: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
