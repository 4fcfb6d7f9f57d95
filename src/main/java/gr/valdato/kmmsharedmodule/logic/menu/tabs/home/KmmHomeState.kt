package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import dev.icerock.moko.resources.desc.StringDesc

/**
 * Immutable screen state, updated through copy(). selectedDeliveryServiceType defaults to an empty
 * string rather than null, unlike the other optional fields.
 */
data class KmmHomeState(
    val userAvatarPath: String = "",
    val selectedAddressText: String = "",
    val selectedDeliveryServiceType: String? = "",
    val selectedDeliveryServiceText: String = "",
    val nearestTimeslotText: String? = null,
    val unavailableTimeslotText: String? = null,
    val nearestTimeslotTempText: String? = null,
    val showSnackbar: Boolean = false,
    val snackbarMessage: StringDesc? = null,
    val scrollTabToTop: Boolean = false,
    val homeUISections: ArrayList<HomeUISection>? = null,
    val uuid: String? = null,
)
