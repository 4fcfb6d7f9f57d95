/*
 * Holds the home tab's display values as an immutable data class whose defaults allow a
 * no-argument empty state; the getters in the body return constructor fields unchanged under other
 * names.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import dev.icerock.moko.resources.desc.StringDesc

data class KmmHomeState(
    val userAvatar: String = "",
    val addressText: String = "",
    val serviceType: String? = "",
    val serviceFullName: String = "",
    val timeSlotText: String? = null,
    val timeSlotSubtitle: String? = null,
    val postalCode: String? = null,
    val showMaxQuantityMessage: Boolean = false,
    val maxQuantityMessage: StringDesc? = null,
    val scrollTabToTop: Boolean = false,
    val homeSections: ArrayList<HomeUISection>? = null,
    val sectionsKey: String? = null,
)
{
    val homeUISections get() = homeSections
    val nearestTimeslotText get() = timeSlotText
    val selectedAddressText get() = addressText
    val showSnackbar get() = showMaxQuantityMessage
    val snackbarMessage get() = maxQuantityMessage
    val userAvatarPath get() = userAvatar
    val nearestTimeslotTempText get() = postalCode
    val selectedDeliveryServiceText get() = serviceFullName
    val selectedDeliveryServiceType get() = serviceType
    val unavailableTimeslotText get() = timeSlotSubtitle
}
