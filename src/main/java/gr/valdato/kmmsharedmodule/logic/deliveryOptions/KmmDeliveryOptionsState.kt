package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import dev.icerock.moko.resources.ImageResource

/**
 * Default arguments are evaluated on every construction, so each default-built state fetches its
 * strings through getString at that moment. copy() is shallow, so a copied state shares the same
 * ArrayList instances as the original.
 */
data class KmmDeliveryOptionsState(
    val toolbar: String = getString(MR.strings.delivery_options_toolbar),
    val servicesSection: ServicesSection = ServicesSection(),
    val addressesSection: AddressesSection = AddressesSection(),
    val storesSection: StoresSection = StoresSection(),
    val datesAndTimeslotsSection: DatesAndTimeslotsSection = DatesAndTimeslotsSection(),
    val showBottomSheet: Boolean = false,
    val bottomSheetStore: StoreUIModel? = null,
    val saveButtonEnabled: Boolean = false,
    val saveButton: String = getString(MR.strings.delivery_options_button),
    val uuid: String? = null
) {
    /**
     * Every section starts loading with a null list until data is supplied.
     */
    data class ServicesSection(
        val title: String = getString(MR.strings.delivery_options_services_title),
        val services: ArrayList<ServiceUIModel>? = null,
        val loading: Boolean = true
    )

    data class AddressesSection(
        val title: String = getString(MR.strings.delivery_options_addresses_title),
        val addresses: ArrayList<AddressUIModel>? = null,
        val loading: Boolean = true,
        val visible: Boolean = true
    )

    data class StoresSection(
        val title: String = getString(MR.strings.delivery_options_stores_title),
        val stores: ArrayList<StoreUIModel>? = null,
        val loading: Boolean = true,
        val visible: Boolean = false
    )

    /**
     * Starts hidden, like the stores section, while the addresses section starts visible.
     */
    data class DatesAndTimeslotsSection(
        val title: String = getString(MR.strings.delivery_options_timeslots_title),
        val datesSubSection: DatesSubSection = DatesSubSection(),
        val timeslotsSubSection: TimeslotsSubSection = TimeslotsSubSection(),
        val emptyState: EmptyState = EmptyState(),
        val visible: Boolean = false
    ) {
        data class DatesSubSection(
            val dates: ArrayList<DateUIModel>? = null,
            val loading: Boolean = true
        )

        data class TimeslotsSubSection(
            val timeslots: ArrayList<TimeslotUIModel>? = null,
            val loading: Boolean = true
        )

        /**
         * Hidden by default, so a fresh state shows the loading subsections rather than this
         * placeholder.
         */
        data class EmptyState(
            val show: Boolean = false,
            val imageResource: ImageResource = MR.images.timeslots_empty_state,
            val title: String = getString(MR.strings.delivery_options_timeslots_empty_state_title),
            val subtitle: String = getString(MR.strings.delivery_options_timeslots_empty_state_subtitle)
        )
    }
}
