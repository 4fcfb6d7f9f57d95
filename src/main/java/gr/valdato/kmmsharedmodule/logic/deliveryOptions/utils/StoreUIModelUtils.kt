/*
 * Turns a ShopModel into the StoreUIModel shown in the store list, and builds the extra "show all"
 * entry. The status comes from comparing the shop's workingHours text against the device's local
 * clock. The hours text shown to the user comes from the take-away hour fields instead, so the
 * status and the displayed hours can disagree.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * A shop marked unavailable is closed at any hour, while a null isAvailable falls through to the
 * time check. Otherwise the shop is open between the parsed times and closing soon in its last 30
 * minutes. Example with "09:00 - 21:00" at 20:45: opening diff 540 − 1245 = −705, closing diff
 * 1260 − 1245 = 15, so CLOSING_SOON.
 */
private fun getStoreStatus(shop: ShopModel): StoreUIModel.Status {
    val isShopOpen = shop.isAvailable
    if (isShopOpen == false) {
        return StoreUIModel.Status.CLOSED
    }
    val currentTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val currentTimeInMinutes = Pair(currentTime.hour, currentTime.minute)
    val shopHours = shop.workingHours

    // Missing hours become an empty string, which parseTimeRange turns into its 09:00–21:00
    // default.
    val (openingTime, closingTime) = parseTimeRange(shopHours ?: "")
    val openingTimeDiff = calculateTimeDiff(openingTime, currentTimeInMinutes)
    val closingTimeDiff = calculateTimeDiff(closingTime, currentTimeInMinutes)

    return if (openingTimeDiff <= 0 && closingTimeDiff >= 0) {
        if (closingTimeDiff <= 30) {
            StoreUIModel.Status.CLOSING_SOON
        } else {
            StoreUIModel.Status.OPEN
        }
    } else {
        StoreUIModel.Status.CLOSED
    }
}

/**
 * Returns time1 minus time2 in minutes, both placed on today's date in the system time zone, so a
 * positive result means time1 is later.
 */
private fun calculateTimeDiff(time1: Pair<Int, Int>, time2: Pair<Int, Int>): Int {
    val currentDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    val startTime = LocalDateTime(
        year = currentDateTime.year,
        monthNumber = currentDateTime.monthNumber,
        dayOfMonth = currentDateTime.dayOfMonth,
        hour = time1.first,
        minute = time1.second,
    )

    val endTime = LocalDateTime(
        year = currentDateTime.year,
        monthNumber = currentDateTime.monthNumber,
        dayOfMonth = currentDateTime.dayOfMonth,
        hour = time2.first,
        minute = time2.second,
    )

    // Calculate the time difference
    val timeDifference = startTime.toInstant(TimeZone.currentSystemDefault()) - endTime.toInstant(TimeZone.currentSystemDefault())

    return timeDifference.toInt(DurationUnit.MINUTES)
}

/**
 * Renders a whole hour as HH:00 and shows 24 as 00, so 9 gives "09:00" and 24 gives "00:00".
 */
private fun formatHour(hour: Int): String {
    val correctedHour = if (hour == 24) 0 else hour
    return "${if (correctedHour < 10) "0" else ""}$correctedHour:00"
}

fun ShopModel.toStoreUIModel(): StoreUIModel {
    val status = getStoreStatus(this)

    val description = "${address?.street} ${address?.streetNo}, ${address?.postalCode}, ${address?.city}"
    val openingTime = formatHour(openingTakeAwayHour)
    val closingTime = formatHour(closingTakeAwayHour)
    val hoursString = "$openingTime - $closingTime"

    return StoreUIModel(
        id = shopId ?: "",
        fullName = name ?: "",
        subtitle = description,
        status = status,
        options = listOf(
            StoreUIModel.Option("STORE_UI_MODEL_CALL_STORE_OPTION_ID", getString(MR.strings.contact_store_option)),
            StoreUIModel.Option("STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID", getString(MR.strings.navigate_to_store_option))
        ),
        info = hoursString,
        isSelected = false,
    ).apply {
        // shop is set after construction so the UI model keeps its source ShopModel.
        shop = this@toStoreUIModel
    }
}

/**
 * The synthetic entry has a fixed id and no hours or address, and its options come from the
 * constructor's default.
 */
fun createShowAllStoresUIModel(): StoreUIModel = StoreUIModel(
    id = "STORE_UI_MODEL_SHOW_ALL_ID",
    fullName = getString(MR.strings.delivery_options_stores_show_All),
    subtitle = "",
    status = StoreUIModel.Status.OPEN,
    info = "",
    isSelected = false,
)

/**
 * Splits "HH:mm - HH:mm" on the hyphen and each half on the colon. Input without exactly one
 * hyphen falls back to 9:00–21:00, and unparsable numbers become 0. Mapping hour 24 to 23:59 keeps
 * it within what LocalDateTime accepts.
 */
private fun parseTimeRange(timeRange: String): Pair<Pair<Int, Int>, Pair<Int, Int>> {
    fun parseTime(timeString: String): Pair<Int, Int> {
        val parts = timeString.split(':')

        if (parts.size != 2) return Pair(9, 21)

        val hours = parts[0].toIntOrNull() ?: 0
        val minutes = parts[1].toIntOrNull() ?: 0
        return hours to minutes
    }

    val parts = timeRange.split('-')

    if (parts.size != 2) return Pair(9 to 0, 21 to 0)

    val startTime = parseTime(parts[0].trim())
    val endTime = parseTime(parts[1].trim())

    // Midnight (hour 0 or 24) is treated as 23:59
    return (if (startTime.first == 24 || startTime.first == 0) Pair(23, 59) else startTime) to
        (if (endTime.first == 24 || endTime.first == 0) Pair(23, 59) else endTime)
}
