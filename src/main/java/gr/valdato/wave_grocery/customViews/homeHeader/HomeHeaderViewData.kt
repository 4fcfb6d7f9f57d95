/*
 * Holds the header's display values as preformatted strings; every field has a default, and the
 * timeslot texts may be null.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

public data class HomeHeaderViewData (
    val avatarFilePath: String = "",
    val selectedAddressText: String = "",
    val selectedDeliveryServiceType: String = "",
    val selectedDeliveryServiceText: String = "",
    val nearestTimeslotText: String? = null,
    val nearestTimeslotTempText: String? = null,
    val unavailableTimeslotText: String? = null,
    val totalCartPriceText: String = "",
    val totalCartQuantity: Int = 0
)
