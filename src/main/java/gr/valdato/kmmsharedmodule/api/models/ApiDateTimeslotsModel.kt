package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.models.ApiDateTimeslotsModel.ApiTimeslot
import kotlinx.serialization.Serializable
import rn.e_2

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
         * Returns null when startsAtDate or endsAtDate is null, or when e_2.f yields null for
         * either; the list mapping then drops that slot.
         */
        fun toDomain(): DateTimeslotsModel.TimeslotV3? {
            // The end date is only parsed once the start date parsed successfully
            val startsAtDate = startsAtDate?.let { e_2.f(it) } ?: return null
            val endsAtDate = endsAtDate?.let { e_2.f(it) } ?: return null

            return DateTimeslotsModel.TimeslotV3(
                timeInfo = "$startsAt - $endsAt",
                capacity = capacity ?: 0,
                isAvailable = isAvailable,
                startsAtDate = startsAtDate,
                endsAtDate = endsAtDate,
            )
        }
    }
}
