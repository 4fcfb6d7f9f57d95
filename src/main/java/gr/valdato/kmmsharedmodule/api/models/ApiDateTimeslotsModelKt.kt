package gr.valdato.kmmsharedmodule.api.models

import rn.e_2

/**
 * Days whose date is null or yields null from e_2.f are dropped; null timeslots stay null, not
 * empty.
 */
fun ArrayList<ApiDateTimeslotsModel>.toDomain(): ArrayList<DateTimeslotsModel> =
    mapNotNull { model ->
        val date = model.date?.let { powerSyncDateOrTimestamp ->
            e_2.f("${powerSyncDateOrTimestamp}T00:00:00.000Z")
        } ?: return@mapNotNull null

        DateTimeslotsModel(
            date = date,
            timeslots = model.timeslots?.let { timeslots ->
                ArrayList(timeslots.mapNotNull { it.toDomain() })
            },
        )
    }.toCollection(ArrayList())
