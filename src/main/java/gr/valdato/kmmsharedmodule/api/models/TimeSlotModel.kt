/*
 * Serializable time slot with Long start and end bounds, an integer capacity and availability
 * flag.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class TimeSlotModel {

    var timeSlotStart: Long = 0

    var timeSlotEnd: Long = 0

    var capacity = 0

    var isAvailable = false
}
