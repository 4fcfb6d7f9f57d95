package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable
import rn.e_2

/**
 * Every property has a default, so absent keys decode instead of failing.
 */
@Serializable
data class DateTimeslotsModel(
    @Serializable(
        with = sn.e_2::class,
    )
    val date: e_2? = null,

    val timeslots: ArrayList<TimeslotV3>? = null
) {
    /**
     * A missing capacity reads as 0, and isAvailable as false.
     */
    @Serializable
    data class TimeslotV3(
        val hours: String? = null,
        val capacity: Int = 0,
        val isAvailable: Boolean = false,

        @Serializable(
            with = sn.e_2::class,
        )
        val startDate: e_2? = null,

        @Serializable(
            with = sn.e_2::class,
        )
        val endDate: e_2? = null
    )
}
