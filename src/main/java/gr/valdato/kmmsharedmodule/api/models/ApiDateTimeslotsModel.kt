package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.models.ApiDateTimeslotsModel.ApiTimeslot
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
data class ApiDateTimeslotsModel(
    val date: String? = null,
    val timeslots: ArrayList<ApiTimeslot>? = null
) {

    @Serializable
    data class ApiTimeslot(
        val startsAt: String? = null,
        val endsAt: String? = null,
        val capacity: Int? = null,
        val isAvailable: Boolean = false,
        val startsAtDate: String? = null,
        val endsAtDate: String? = null
    ) {

        /**
         * Returns null when startsAtDate or endsAtDate is null, or when Instant.parse yields null for
         * either; the list mapping then drops that slot.
         */
        fun toDomain(): DateTimeslotsModel.TimeslotV3? {
            // The end date is only parsed once the start date parsed successfully
            val startsAtDate = startsAtDate?.let { Instant.parse(it) } ?: return null
            val endsAtDate = endsAtDate?.let { Instant.parse(it) } ?: return null

            return DateTimeslotsModel.TimeslotV3(
                hours = "$startsAt - $endsAt",
                capacity = capacity ?: 0,
                isAvailable = isAvailable,
                startDate = startsAtDate,
                endDate = endsAtDate,
            )
        }
    }
}
