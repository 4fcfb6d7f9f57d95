/*
 * Day counts taken from the system clock and the default Calendar, both read at call time.
 */
package utils

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * daysSince truncates: a date 47 hours ago gives 1. The clamp at 0 turns any future date into 0
 * rather than a negative count.
 */
object DateUtils {

    /** Whole days from the date until now (0 for a date in the future). */
    fun daysSince(date: Date): Int =
        TimeUnit.MILLISECONDS.toDays((System.currentTimeMillis() - date.time).coerceAtLeast(0)).toInt()

    /** Days in the current year: 365, or 366 in a leap year. */
    fun daysInYear(): Int = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
}
