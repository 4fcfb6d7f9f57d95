package gr.valdato.kmmsharedmodule.api.models

import kotlinx.datetime.Instant

/**
 * Days whose date is null or yields null from Instant.parse are dropped; null timeslots stay null, not
 * empty.
 */
fun ArrayList<ApiDateTimeslotsModel>.toDomain(): ArrayList<DateTimeslotsModel> =
    mapNotNull { model ->
        val date = model.date?.let { powerSyncDateOrTimestamp ->
            Instant.parse("${powerSyncDateOrTimestamp}T00:00:00.000Z")
        } ?: return@mapNotNull null

        DateTimeslotsModel(
            date = date,
            timeslots = model.timeslots?.let { timeslots ->
                ArrayList(timeslots.mapNotNull { it.toDomain() })
            },
        )
    }.toCollection(ArrayList())
