/*
 * Computes a great-circle distance in kilometres and checks whether a shop has any available time
 * slot.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.ShopModel
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

private fun deg2rad(deg: Double?): Double {
    return if (deg != null) deg * kotlin.math.PI / 180 else 0.0
}

private fun rad2deg(rad: Double?): Double {
    return if (rad != null) rad * 180 / kotlin.math.PI else 0.0
}

/**
 * The receiver is latitude first, but the arguments are longitude first. Clamping keeps rounding
 * from sending acos NaN. One degree gives 60 × 1.1515 ≈ 69.09 miles, which is about 111.2 km.
 */
fun Pair<Double, Double>.distanceFromLocationInKm(longitude: Double, latitude: Double): Double {
    val lon1 = this.second
    val lat1 = this.first

    val theta = longitude - lon1
    var dist = sin(deg2rad(latitude)) * sin(deg2rad(lat1)) + cos(deg2rad(latitude)) * cos(
        deg2rad(lat1)
    ) * cos(deg2rad(theta))

    dist = acos(dist.coerceIn(-1.0, 1.0))
    dist = rad2deg(dist)

    // degrees to statute miles, then miles to kilometres
    dist *= 60 * 1.1515
    dist *= 1.609344
    return dist
}

/**
 * Returns false for a null shop or null slot list.
 */
fun ShopModel?.isAvailable(): Boolean {
    return this?.timeSlots?.firstOrNull { it.isAvailable } != null
}
