/*
 * Top-level helpers turn epoch-second timestamps, Instants, ISO strings and LocalDateTime values
 * into display text, weekday enums and time comparisons. Every zone-dependent conversion uses
 * DEFAULT_TIMEZONE_ID except toDayMonthString, which uses the system default, so results mostly
 * ignore the device zone. The label builders reuse the smaller formatters: getDateFromTimestamp
 * calls getWeekDayFromTimestamp, getUIDayLiteralFromLocalDateTime calls
 * getFormattedDateFromLocalDateTime, and buildNearestTimeslotText calls transformTimeStampToHour
 * for both ends of a slot. Long timestamps are taken as seconds and multiplied by 1000 before an
 * Instant is built.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.enums.WeekDay
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

private const val DEFAULT_TIMEZONE_ID = "Europe/Athens"
/**
 * Scales epoch seconds to milliseconds; some functions below multiply by the literal 1000 instead,
 * which gives the same result.
 */
const val MILLISECONDS_MULTIPLIER = 1000L

/**
 * The weekday is resolved in the fixed zone, so an instant at 23:30 UTC on a Monday maps to
 * Tuesday, because that zone is ahead of UTC.
 */
fun Instant.getWeekDay(): WeekDay {
    return WeekDay.getFrom(
        Instant.fromEpochMilliseconds(
            epochMilliseconds = this.toEpochMilliseconds()
        ).toLocalDateTime(
            timeZone = TimeZone.of(DEFAULT_TIMEZONE_ID)
        ).dayOfWeek.ordinal
    )
}

/**
 * Uses the device zone, unlike the other helpers here, so near midnight it can show a different
 * day than getWeekDay for the same instant; both parts are zero-padded, e.g. day 5 of month 3
 * gives 05/03.
 */
fun Instant.toDayMonthString(): String {
    val localDate = this.toLocalDateTime(TimeZone.currentSystemDefault())
    return "${localDate.dayOfMonth.toString().padStart(2,'0')}/${localDate.monthNumber.toString().padStart(2,'0')}"
}

fun getWeekDayFromTimestamp(timestamp: Long?): String {
    // A null timestamp skips the conversion, and WeekDay.getFrom then receives a null ordinal.
    val hoursLocalDateTime: LocalDateTime? = timestamp?.times(1000L)?.let {
        Instant.fromEpochMilliseconds(
            it
        ).toLocalDateTime(
            TimeZone.of(DEFAULT_TIMEZONE_ID)
        )
    }
    return WeekDay.getFrom(
        hoursLocalDateTime
            ?.dayOfWeek
            ?.ordinal
    ).localizedName
}

/**
 * Builds dd/MM/yyyy, optionally prefixed by the localized weekday and a comma; a null timestamp
 * puts the text null in each field because the nullable parts are interpolated directly.
 */
fun getDateFromTimestamp(timestamp: Long?, includeDay: Boolean): String {
    val hoursLocalDateTime: LocalDateTime? = timestamp?.times(1000L)?.let {
        Instant.fromEpochMilliseconds(
            it
        ).toLocalDateTime(
            TimeZone.of(DEFAULT_TIMEZONE_ID)
        )
    }
    // Single-digit values get a leading zero: month 3 has length 1 and becomes 03, while 11 passes
    // through unchanged.
    val month = if (hoursLocalDateTime?.monthNumber?.toString()?.length == 1) {
        "0${hoursLocalDateTime.monthNumber}"
    } else {
        "${hoursLocalDateTime?.monthNumber}"
    }
    val day: String? = if (hoursLocalDateTime?.dayOfMonth?.toString()?.length == 1) {
        "0${hoursLocalDateTime.dayOfMonth}"
    } else {
        hoursLocalDateTime?.dayOfMonth?.toString()
    }
    return if (includeDay) {
        "${getWeekDayFromTimestamp(timestamp)}, $day/$month/${hoursLocalDateTime?.year}"
    } else {
        "$day/$month/${hoursLocalDateTime?.year}"
    }
}

/**
 * Null input gives null/null, because toString on a null receiver returns the four-letter text
 * null, which padStart(2) leaves unchanged.
 */
fun getFormattedDateFromLocalDateTime(localDateTime: LocalDateTime?): String {
    val day = localDateTime?.dayOfMonth.toString().padStart(2, '0')
    val month = localDateTime?.month
        ?.let { it.number }.toString().padStart(2, '0')
    return "$day/$month"
}

/**
 * Zero-pads both parts, so hour 9 and minute 5 give 09:05; null input gives null:null.
 */
fun getFormattedHourFromLocalDateTime(localDateTime: LocalDateTime?): String {
    val hour = localDateTime?.hour
    val minutes = localDateTime?.minute
    return "${hour.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}"
}

fun getUIDayLiteralFromLocalDateTime(localDateTime: LocalDateTime?): String {
    // Today is taken in the fixed zone, so the LocalDateTime passed in must be in that zone for
    // the today and tomorrow checks to line up.
    val currentDateLocalAndTime = Clock.System.now().toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
    val isToday = localDateTime?.date == currentDateLocalAndTime.date
    // Tomorrow is matched as day-of-month plus one within the same month and year, so on the last
    // day of a month the following date falls through to the weekday branches.
    val isTomorrow = (localDateTime != null &&
            localDateTime.dayOfMonth == currentDateLocalAndTime.dayOfMonth.inc() &&
            localDateTime.year == currentDateLocalAndTime.year &&
            localDateTime.month == currentDateLocalAndTime.month)
    return if (isToday) {
        "${
            WeekDay.TODAY.localizedName.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
        } ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (isTomorrow) {
        "${
            WeekDay.TOMORROW.localizedName.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
        } ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.MONDAY.order) {
        "${WeekDay.MONDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.TUESDAY.order) {
        "${WeekDay.TUESDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.WEDNESDAY.order) {
        "${WeekDay.WEDNESDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.THURSDAY.order) {
        "${WeekDay.THURSDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.FRIDAY.order) {
        "${WeekDay.FRIDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.SATURDAY.order) {
        "${WeekDay.SATURDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else if (localDateTime?.dayOfWeek?.ordinal == WeekDay.SUNDAY.order) {
        "${WeekDay.SUNDAY.localizedName} ${getFormattedDateFromLocalDateTime(localDateTime)}"
    } else ""
}

/**
 * Formats as H:mm: minutes are padded but the hour is not, so 9 hours 5 minutes gives 9:05;
 * returns null only for a null timestamp.
 */
fun transformTimeStampToHour(timeStamp: Long?): String? {
    val hoursLocalDateTime: LocalDateTime? = timeStamp?.times(MILLISECONDS_MULTIPLIER)?.let {
        Instant.fromEpochMilliseconds(
            it
        ).toLocalDateTime(
            TimeZone.of(DEFAULT_TIMEZONE_ID)
        )
    }
    val minutes = when (hoursLocalDateTime?.minute) {
        0 -> "00"
        else -> hoursLocalDateTime?.minute.toString().padStart(2, '0')
    }
    return if (hoursLocalDateTime != null) "${hoursLocalDateTime.hour}:${minutes}" else null
}

fun getLocalDateTimeFromTimeStamp(timestamp: Long?): LocalDateTime? {
    return timestamp?.times(1000)?.let {
        Instant.fromEpochMilliseconds(
            it
        ).toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
    }
}

/**
 * Pairs the day label of the slot start with " start - end", which keeps its leading space; the
 * label checks today, then the next calendar date, then the weekday, and a null start gives a null
 * label with the text null for that hour.
 */
fun buildNearestTimeslotText(timeslot: Pair<Long?, Long?>?): Pair<WeekDay?, String>? {
    timeslot?.run {
        val startHour = transformTimeStampToHour(this.first)
        val endHour = transformTimeStampToHour(this.second)
        val startDate: LocalDateTime? =
            this.first?.times(MILLISECONDS_MULTIPLIER)?.let {
                Instant.fromEpochMilliseconds(
                    epochMilliseconds = it
                ).toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
            }
        val today = Clock.System.now().toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))
        val localizedName = when {
            startDate?.date == today.date -> WeekDay.TODAY
            // This compares against the next calendar date and runs after the same-date check.
            startDate?.date == today.date.plus(1, DateTimeUnit.DAY) -> WeekDay.TOMORROW
            startDate?.dayOfWeek?.ordinal == WeekDay.MONDAY.order -> WeekDay.MONDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.TUESDAY.order -> WeekDay.TUESDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.WEDNESDAY.order -> WeekDay.WEDNESDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.THURSDAY.order -> WeekDay.THURSDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.FRIDAY.order -> WeekDay.FRIDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.SATURDAY.order -> WeekDay.SATURDAY
            startDate?.dayOfWeek?.ordinal == WeekDay.SUNDAY.order -> WeekDay.SUNDAY
            else -> null
        }
        return localizedName to " $startHour - $endHour"
    }
    return null
}

/**
 * Text without a trailing Z is read as a UTC date-time with no fractional seconds, and ".000000Z"
 * is appended before parsing; text ending in Z is parsed as is.
 */
inline fun String.toEpochMilliseconds(): Long {
    val isoDate = if (!endsWith("Z")) {
        "${this}.000000Z"
    } else {
        this
    }
    return Instant.parse(isoDate).toEpochMilliseconds()
}

/**
 * Positive when the target lies in the future; a gap of 90,000 ms returns 1.5.
 */
fun getMinutesDifferenceFromNow(isoDate: String): Double {
    val target = Instant.parse(isoDate)
    val now = Clock.System.now()
    return (target.toEpochMilliseconds() - now.toEpochMilliseconds()) / (1000.0 * 60)
}

/**
 * Parses an ISO local date-time and compares it with now in the fixed zone; null or an equal time
 * returns false, and malformed text makes parse throw. The return inside let leaves the whole
 * function because let is inline.
 */
fun isAfterCurrentDate(date: String?): Boolean {
    return date?.let {
        val deliveryTime = LocalDateTime.parse(date)
        deliveryTime?.run {
            if (deliveryTime > Clock.System.now().toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))) {
                return true
            }
        }
        false
    } ?: false
}
/**
 * Same flow as isAfterCurrentDate with a strict less-than comparison, so null input and an equal
 * time also return false.
 */
fun isBeforeCurrentDate(date: String?): Boolean {
    return date?.let {
        val deliveryTime = LocalDateTime.parse(date)
        deliveryTime?.run {
            if (deliveryTime < Clock.System.now().toLocalDateTime(TimeZone.of(DEFAULT_TIMEZONE_ID))) {
                return true
            }
        }
        false
    } ?: false
}
