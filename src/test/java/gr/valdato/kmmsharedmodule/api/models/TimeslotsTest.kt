/*
 * Checks how API day and timeslot models become domain ones, using hand-built input. It also
 * checks the Athens weekday of an Instant and decodes the timeslots served for shop s1. slot()
 * fixes hours and availability, so only the two instants vary between cases.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.enums.WeekDay
import gr.valdato.kmmsharedmodule.utils.getWeekDay
import gr.valdato.wave_grocery.AppHost
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A shop's days and timeslots as the API sends them become the domain's: days and slots without a
 * date drop out; a day's weekday is the one in Athens.
 */
@RunWith(RobolectricTestRunner::class)
class TimeslotsTest {
    @get:Rule val host = AppHost.rule()

    private fun slot(starts: String?, ends: String?) =
        ApiDateTimeslotsModel.ApiTimeslot(startsAt = "10:00", endsAt = "12:00", isAvailable = true, startsAtDate = starts, endsAtDate = ends)

    @Test
    fun daysAndSlotsWithoutADateDropOut() {
        val days = arrayListOf(
            ApiDateTimeslotsModel("2025-03-10", arrayListOf(slot("2025-03-10T08:00:00Z", "2025-03-10T10:00:00Z"), slot(null, "2025-03-10T10:00:00Z"))),
            ApiDateTimeslotsModel(null, arrayListOf(slot("2025-03-11T08:00:00Z", "2025-03-11T10:00:00Z"))),
            ApiDateTimeslotsModel("2025-03-12", null),
        ).toDomain()

        // Only the days with a date survive, in input order, and the string date becomes midnight
        // UTC: 2025-03-11 is absent because its day has no date.
        assertEquals(listOf(Instant.parse("2025-03-10T00:00:00Z"), Instant.parse("2025-03-12T00:00:00Z")), days.map { it.date })
        val only = days[0].timeslots!!.single()
        // hours joins startsAt and endsAt with " - ".
        assertEquals("10:00 - 12:00", only.hours)
        // slot() gives no capacity, and the domain slot reads 0.
        assertEquals(0, only.capacity)
        // endDate is parsed from endsAtDate as an instant.
        assertEquals(Instant.parse("2025-03-10T10:00:00Z"), only.endDate)
        // A day whose slot list is null keeps null rather than an empty list.
        assertNull(days[1].timeslots)
    }

    @Test
    fun theWeekdayIsAthensOne() {
        // Sunday 22:30 in UTC is already Monday in Athens.
        assertEquals(WeekDay.MONDAY, Instant.parse("2025-03-09T22:30:00Z").getWeekDay())
        // An hour earlier it is still Sunday in Athens, so on this date the day changes between
        // 21:30 and 22:30 UTC.
        assertEquals(WeekDay.SUNDAY, Instant.parse("2025-03-09T21:30:00Z").getWeekDay())
    }

    @Test
    fun theServedTimeslotsOfAShopDecode() = runBlocking {
        val days = KmmApiServicesImpl().shopsApiServices().getTimeslotsV3("s1", RemoteConfig.DeliveryServiceType.NORMAL)

        assertTrue(days.isNotEmpty())
        // Shop s1 is closed on Sundays.
        assertTrue(days.none { it.date!!.getWeekDay() == WeekDay.SUNDAY })
        days.flatMap { it.timeslots!! }.forEach {
            assertTrue(it.hours!!.matches(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d")))
            assertTrue(it.startDate!! < it.endDate!!)
        }
    }
}
