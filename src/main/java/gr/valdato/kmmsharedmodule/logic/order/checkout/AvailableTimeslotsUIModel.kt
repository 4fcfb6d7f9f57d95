/*
 * Serializable model of one date's timeslots, held as strings and as pairs of nullable Longs.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Serializable

@Serializable
class AvailableTimeslotsUIModel {
    var date : String? = null
    var timeslots = arrayListOf<String?>()
    var timeslotsLong = arrayListOf<Pair<Long?, Long?>>()
}
