/*
 * Decodes a geocoding response with kotlinx.serialization; nested defaults let partial JSON still
 * parse, and getLatLng reads coordinates from the first result.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class ApiGetLatLngForPostalCodeResponse(val results: List<Result>? = null) {
    /**
     * Null when results is null or empty or the first geometry is null; a missing coordinate
     * becomes 0.0, so lat 37.9 without lng gives (37.9, 0.0).
     */
    fun getLatLng(): Pair<Double, Double>? = results?.firstOrNull()?.geometry?.run { Pair(location.lat ?: 0.0, location.lng ?: 0.0) }

    @Serializable
    data class Result(val geometry: Geometry? = Geometry())

    @Serializable
    data class Geometry(val location: Location = Location())

    @Serializable
    data class Location(val lat: Double? = null, val lng: Double? = null)
}
