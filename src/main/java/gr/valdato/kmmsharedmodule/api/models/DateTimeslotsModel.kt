/*
 * Describes one date with its list of timeslots for kotlinx.serialization, where every Instant
 * travels as an ISO-8601 string.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer

@Serializable
data class DateTimeslotsModel(
    @Serializable(
        with = InstantIso8601Serializer::class,
    )
    val date: Instant? = null,

    val timeslots: ArrayList<TimeslotV3>? = null
) {
    /**
     * Each field has a default, so a slot missing keys decodes with null hours, zero capacity and
     * unavailable.
     */
    @Serializable
    data class TimeslotV3(
        val hours: String? = null,
        val capacity: Int = 0,
        val isAvailable: Boolean = false,

        @Serializable(
            with = InstantIso8601Serializer::class,
        )
        val startDate: Instant? = null,

        @Serializable(
            with = InstantIso8601Serializer::class,
        )
        val endDate: Instant? = null
    )
}
