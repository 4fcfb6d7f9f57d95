/*
 * Holds what a delivery timeslot row shows: hours, fee, info, a status with a translated name, and
 * whether the row is chosen.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * One timeslot of the selected date; text is the slot's hours and also its id.
 */
data class TimeslotUIModel(
  val text: String,
  val fee: String?,
  val status: Status,
  val info: String?,
  var isSelected: Boolean,
) {
  /**
   * Two slots with equal text share an id. isSelected is part of the data class equals and
   * hashCode, so toggling it changes both.
   */
  internal val id get() = text

  enum class Status(private val nameRes: StringResource) {
    AVAILABLE(MR.strings.delivery_options_timeslot_status_available),
    SMALL_CAPACITY(MR.strings.delivery_options_timeslot_status_small_capacity),
    FULLY_BOOKED(MR.strings.delivery_options_timeslot_status_fully_booked);

    val localizedName: String
      get() = getString(nameRes)
  }
}
