/*
 * Turns the fetched dates and their timeslots into selectable lists. A date's id, the uppercased
 * weekday shortcut plus day-month text, is rebuilt in getTimeslots to find the selected date's
 * slots, so both must be formed the same way. Each select keeps the passed choice when it is valid
 * and otherwise falls back to a default.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils

import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import gr.valdato.kmmsharedmodule.utils.getWeekDay
import gr.valdato.kmmsharedmodule.utils.toDayMonthString

internal fun ArrayList<DateTimeslotsModel>?.buildDatesUIModels(
  selectedDate: DateUIModel?
) = this?.mapNotNullTo(ArrayList<DateUIModel>()) {
  if (!it.timeslots.isNullOrEmpty())
    (it.date?.getWeekDay()?.localizedShortcut?.uppercase() ?: return@mapNotNullTo null).run {
      DateUIModel(
        title = this,
        subtitle = it.date.toDayMonthString(),
        isSelected = false
      )
    } else null
}?.apply { select(selectedDate) }

internal fun ArrayList<DateTimeslotsModel>?.buildTimeslotsUIModels(
  selectedDate: DateUIModel?,
  selectedTimeslot: TimeslotUIModel?
) = this?.getTimeslots(selectedDate)?.let { timeslots ->
  if (timeslots.isNotEmpty()) {
    timeslots.mapNotNullTo(ArrayList<TimeslotUIModel>()) {
      it.hours?.let { hours ->
        val status = when {
          // Capacity below 3 is checked first for available slots; unavailable slots show as
          // fully booked.
          it.isAvailable && it.capacity < 3 -> TimeslotUIModel.Status.SMALL_CAPACITY
          // Example: an available slot with capacity 2 is SMALL_CAPACITY, and with capacity 3 it
          // is AVAILABLE.
          it.isAvailable -> TimeslotUIModel.Status.AVAILABLE
          else -> TimeslotUIModel.Status.FULLY_BOOKED
        }
        TimeslotUIModel(hours, null, status, null, isSelected = false)
      }
    }.apply { select(selectedTimeslot) }
  } else null
}

private fun ArrayList<DateTimeslotsModel>?.getTimeslots(
  selectedDate: DateUIModel?
) = this?.find {
  it.date?.getWeekDay()?.localizedShortcut?.uppercase() + it.date?.toDayMonthString() == selectedDate?.id
}?.timeslots

internal fun ArrayList<DateUIModel>?.select(date: DateUIModel?) {
  this?.onEach { it.isSelected = it.id == date?.id }
  this?.run {
    // Falls back to the first date when the passed one is null or absent.
    if (any { it.isSelected }) return
    firstOrNull()?.apply { isSelected = true }
  }
}

internal fun ArrayList<TimeslotUIModel>?.select(timeslot: TimeslotUIModel?) {
  this?.onEach {
    // A fully booked slot is never selected. The fallback is the first slot that is not fully
    // booked, and if all are full, none is selected.
    it.isSelected = it.id == timeslot?.id && it.status != TimeslotUIModel.Status.FULLY_BOOKED
  }
  this?.run {
    if (any { it.isSelected }) return
    find { it.status != TimeslotUIModel.Status.FULLY_BOOKED }?.apply { isSelected = true }
  }
}
