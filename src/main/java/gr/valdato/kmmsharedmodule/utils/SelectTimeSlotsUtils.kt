/*
 * Turns delivery time slots, either TimeSlotModel items or nullable API timeslot entries, into one
 * AvailableTimeslotsUIModel per day for a picker. Each spinner-data function calls two grouping
 * helpers on the same input, and both keep only the available slots. One helper converts start and
 * end seconds to Athens local times for display strings. The other keeps the raw second values.
 * Both key on the day literal of the converted start, so the two maps share keys and key order and
 * can be merged day by day.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.api.models.TimeSlotModel
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.logic.order.checkout.AvailableTimeslotsUIModel
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Every conversion here uses this fixed zone, so day grouping and displayed hours follow Athens
 * local time whatever the device zone is.
 */
private const val DEFAULT_TIMEZONE_ID = "Europe/Athens"

/**
 * A null input gives null groupings and an input with no available slot gives empty maps; either
 * way the result is an empty list.
 */
fun getEasyTimeslotsSpinnerData(timeslots: ArrayList<TimeSlotModel>?): ArrayList<AvailableTimeslotsUIModel> {
    val groupedTimeStamps = groupEasyTimeSlotsByDay(timeslots)
    val groupedLongs = getGroupedEasyTimeStamps(timeslots)

    val optionsList = ArrayList<AvailableTimeslotsUIModel>()
    groupedTimeStamps?.forEach { (localDate: String, times: List<Pair<LocalDateTime, LocalDateTime>>) ->
        val option = AvailableTimeslotsUIModel()
        option.date = localDate
        val timeSlotsList = ArrayList<String?>()

        // Each string is "start - end" built with getFormattedHourFromLocalDateTime, and the
        // strings keep the input order within the day.
        times.forEach { times1: Pair<LocalDateTime, LocalDateTime> ->
            timeSlotsList.add(
                "${getFormattedHourFromLocalDateTime(times1.first)} - ${
                    getFormattedHourFromLocalDateTime(times1.second)
                }"
            )
        }
        option.timeslots = timeSlotsList
        optionsList.add(option)
    }

    val optionsListLong = ArrayList<AvailableTimeslotsUIModel>()
    groupedLongs?.forEach { (localDate: String, times: List<Pair<Long, Long>>) ->
        val option = AvailableTimeslotsUIModel()
        option.date = localDate
        val timeSlotsList = ArrayList<Pair<Long?, Long?>>()

        times.forEach { times1: Pair<Long, Long> ->
            timeSlotsList.add(
                times1
            )
        }
        option.timeslotsLong = timeSlotsList
        optionsListLong.add(option)
    }

    // Each day has one entry with the formatted hours and one with the raw timestamps
    val mergedList = (optionsList + optionsListLong).groupBy { it.date }.map { (date, _) ->
        val option = AvailableTimeslotsUIModel()
        option.date = date
        option.timeslots =
            (optionsList + optionsListLong).groupBy { it.date }
                .entries.find { it.key == date }?.value?.get(0)?.timeslots ?: arrayListOf()
        option.timeslotsLong =
            (optionsList + optionsListLong).groupBy { it.date }
                .entries.find { it.key == date }?.value?.get(1)?.timeslotsLong ?: arrayListOf()
        option
    }

    return ArrayList(mergedList)
}


/**
 * Same flow as getEasyTimeslotsSpinnerData, for API entries whose entry, availability, start or
 * end may be null; entries that are null or whose isAvailable is not true are dropped.
 */
fun getTimeslotsSpinnerData(timeslots: ArrayList<ApiGetTimeslotsResponse.Timeslot?>?): ArrayList<AvailableTimeslotsUIModel> {
    val groupedTimeStamps = groupTimeSlotsByDay(timeslots)
    val groupedLongs = getGroupedTimeStamps(timeslots)

    val optionsList = ArrayList<AvailableTimeslotsUIModel>()
    groupedTimeStamps?.forEach { (localDate: String, times: List<Pair<LocalDateTime?, LocalDateTime?>>) ->
        val option = AvailableTimeslotsUIModel()
        option.date = localDate
        val timeSlotsList = ArrayList<String?>()

        times.forEach { times1: Pair<LocalDateTime?, LocalDateTime?> ->
            timeSlotsList.add(
                "${getFormattedHourFromLocalDateTime(times1.first)} - ${
                    getFormattedHourFromLocalDateTime(times1.second)
                }"
            )
        }
        option.timeslots = timeSlotsList
        optionsList.add(option)
    }

    val optionsListLong = ArrayList<AvailableTimeslotsUIModel>()
    groupedLongs?.forEach { (localDate: String, times: List<Pair<Long?, Long?>>) ->
        val option = AvailableTimeslotsUIModel()
        option.date = localDate
        val timeSlotsList = ArrayList<Pair<Long?, Long?>>()

        times.forEach { times1: Pair<Long?, Long?> ->
            timeSlotsList.add(
                times1
            )
        }
        option.timeslotsLong = timeSlotsList
        optionsListLong.add(option)
    }

    // Each day has one entry with the formatted hours and one with the raw timestamps
    val mergedList = (optionsList + optionsListLong).groupBy { it.date }.map { (date, models) ->
        val option = AvailableTimeslotsUIModel()
        option.date = date
        option.timeslots =
            (optionsList + optionsListLong).groupBy { it.date }
                .entries.find { it.key == date }?.value?.get(0)?.timeslots ?: arrayListOf()
        option.timeslotsLong =
            (optionsList + optionsListLong).groupBy { it.date }
                .entries.find { it.key == date }?.value?.get(1)?.timeslotsLong ?: arrayListOf()
        option
    }

    return ArrayList(mergedList)
}


/**
 * Seconds are multiplied by 1000 before building the Instant, so a start of 3600 becomes 3 600 000
 * ms. A missing start or end becomes null in the pair instead of failing, and slots with a null
 * start are grouped under whatever literal is returned for null.
 */
fun groupTimeSlotsByDay(timeslots: ArrayList<ApiGetTimeslotsResponse.Timeslot?>?): Map<String, List<Pair<LocalDateTime?, LocalDateTime?>>>? {
    return timeslots?.filter { it?.isAvailable == true }?.map {
        Pair(
            it?.timeSlotStart.let { timeStart ->
                if (it != null && timeStart != null) Instant.fromEpochMilliseconds(timeStart * 1000)
                    .toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
                else null
            },
            it?.timeSlotEnd.let { timeEnd ->
                if (it != null && timeEnd != null) Instant.fromEpochMilliseconds(timeEnd * 1000)
                    .toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
                else null
            }
        )
    }?.groupBy { getUIDayLiteralFromLocalDateTime(it.first) }
}

/**
 * Uses the model's start and end as non-null values, so every available slot yields two local
 * times.
 */
fun groupEasyTimeSlotsByDay(timeslots: ArrayList<TimeSlotModel>?): Map<String, List<Pair<LocalDateTime, LocalDateTime>>>? {
    return timeslots?.filter { it.isAvailable }?.map {
        Pair(
            Instant.fromEpochMilliseconds((it.timeSlotStart) * 1000)
                .toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID)),
            Instant.fromEpochMilliseconds((it.timeSlotEnd) * 1000).toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
        )
    }?.groupBy { getUIDayLiteralFromLocalDateTime(it.first) }
}

/**
 * Keeps the raw seconds but keys each pair by the same converted start as groupTimeSlotsByDay,
 * including null for a missing start, so that getTimeslotsSpinnerData can match the two maps.
 */
fun getGroupedTimeStamps(timeslots: ArrayList<ApiGetTimeslotsResponse.Timeslot?>?): Map<String, List<Pair<Long?, Long?>>>? {
    return timeslots?.filter { it?.isAvailable == true }?.map {
        Pair(
            it?.timeSlotStart,
            it?.timeSlotEnd
        )
    }?.groupBy { getUIDayLiteralFromLocalDateTime(it.first.let { timeStart ->
        if (timeStart != null) Instant.fromEpochMilliseconds(timeStart * 1000)
            .toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
        else null
    },) }
}

/**
 * Raw-second counterpart of groupEasyTimeSlotsByDay, keyed on the same converted start time.
 */
fun getGroupedEasyTimeStamps(timeslots: ArrayList<TimeSlotModel>?): Map<String, List<Pair<Long, Long>>>? {
    return timeslots?.filter { it.isAvailable }?.map { Pair(it.timeSlotStart, it.timeSlotEnd) }
        ?.groupBy {
            getUIDayLiteralFromLocalDateTime(
                Instant.fromEpochMilliseconds(it.first * 1000)
                    .toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
            )
        }
}
