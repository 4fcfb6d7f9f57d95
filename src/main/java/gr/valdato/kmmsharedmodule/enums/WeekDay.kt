/*
 * Gives each weekday, plus the relative days today and tomorrow, a translated name and short form,
 * and turns a weekday ordinal back into a day.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * order is the kotlinx-datetime DayOfWeek ordinal (MONDAY = 0). TODAY and TOMORROW are relative
 * days and match no ordinal.
 */
enum class WeekDay(val order: Int, private val nameRes: StringResource, private val shortcutRes: StringResource) {
    MONDAY(0, MR.strings.monday, MR.strings.monday_shortcut),
    TUESDAY(1, MR.strings.tuesday, MR.strings.tuesday_shortcut),
    WEDNESDAY(2, MR.strings.wednesday, MR.strings.wednesday_shortcut),
    THURSDAY(3, MR.strings.thursday, MR.strings.thursday_shortcut),
    FRIDAY(4, MR.strings.friday, MR.strings.friday_shortcut),
    SATURDAY(5, MR.strings.saturday, MR.strings.saturday_shortcut),
    SUNDAY(6, MR.strings.sunday, MR.strings.sunday_shortcut),
    /**
     * The relative days reuse the full word as their shortcut, so localizedShortcut equals
     * localizedName for them.
     */
    TODAY(-1, MR.strings.today, MR.strings.today),
    TOMORROW(-2, MR.strings.tomorrow, MR.strings.tomorrow);

    val localizedName: String
        get() = getString(nameRes)

    val localizedShortcut: String
        get() = getString(shortcutRes)

    /**
     * Negative orders are skipped in the search, so getFrom(-2) gives TODAY rather than TOMORROW,
     * while getFrom(4) gives FRIDAY.
     */
    companion object {
        /** A null or unknown ordinal gives TODAY. */
        fun getFrom(order: Int?): WeekDay = entries.firstOrNull { it.order >= 0 && it.order == order } ?: TODAY
    }
}
