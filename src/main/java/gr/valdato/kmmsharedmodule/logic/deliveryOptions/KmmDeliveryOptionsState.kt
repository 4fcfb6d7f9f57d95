/*
 * Holds the immutable screen state for choosing delivery options, with one nested section each for
 * services, addresses, stores, and dates with timeslots. Alongside the sections it carries
 * bottom-sheet, validity, shimmer and save-button fields. Each text default is resolved through
 * getString from MR string resources when the matching argument is omitted. Updates go through
 * data-class copy, rebuilding a nested section with its own copy. Several getters only forward a
 * constructor property under another name.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import dev.icerock.moko.resources.ImageResource as c_2

data class KmmDeliveryOptionsState(
    val toolbar: String = getString(MR.strings.delivery_options_toolbar),
    val servicesSection: ServicesSection = ServicesSection(),
    val addressesSection: AddressesSection = AddressesSection(),
    val storesSection: StoresSection = StoresSection(),
    val datesAndTimeslotsSection: DatesAndTimeslotsSection = DatesAndTimeslotsSection(),
    val bottomSheetVisible: Boolean = false,
    val bottomSheetStoreUIModel: StoreUIModel? = null,
    val valid: Boolean = false,
    val shimmerVisible: Boolean = false,
    val saveButton: String = getString(MR.strings.delivery_options_button),
    val refreshStates: String? = null
) {
    /**
     * Save enablement mirrors valid alone, so loading flags or a null list in any section do not
     * disable the button by themselves.
     */
    val saveButtonEnabled get() = valid
    val bottomSheetStore get() = bottomSheetStoreUIModel
    val showBottomSheet get() = bottomSheetVisible
    /**
     * A freshly built section reports loading with a null list, which keeps "nothing received yet"
     * distinct from an empty list of services.
     */
    data class ServicesSection(
        val title: String = getString(MR.strings.delivery_options_services_title),
        val list: ArrayList<ServiceUIModel>? = null,
        val loading: Boolean = true
    )
    {
        val services get() = list
    }

    /**
     * Addresses start enabled while stores start disabled, so with all defaults visible is true
     * only for the address section.
     */
    data class AddressesSection(
        val title: String = getString(MR.strings.delivery_options_addresses_title),
        val list: ArrayList<AddressUIModel>? = null,
        val loading: Boolean = true,
        val enabled: Boolean = true
    )
    {
        val addresses get() = list
        val visible get() = enabled
    }

    data class StoresSection(
        val title: String = getString(MR.strings.delivery_options_stores_title),
        val list: ArrayList<StoreUIModel>? = null,
        val loading: Boolean = true,
        val enabled: Boolean = false
    )
    {
        val visible get() = enabled
        val stores get() = list
    }

    /**
     * The whole dates and timeslots section starts hidden, and both subsections start loading with
     * null lists.
     */
    data class DatesAndTimeslotsSection(
        val title: String = getString(MR.strings.delivery_options_timeslots_title),
        val datesSubSection: DatesSubSection = DatesSubSection(),
        val timeslotsSubSection: TimeslotsSubSection = TimeslotsSubSection(),
        val emptyState: EmptyState = EmptyState(),
        val visible: Boolean = false
    ) {
        data class DatesSubSection(
            val list: ArrayList<DateUIModel>? = null,
            val loading: Boolean = true
        )
        {
            val dates get() = list
        }

        data class TimeslotsSubSection(
            val list: ArrayList<TimeslotUIModel>? = null,
            val loading: Boolean = true
        )
        {
            val timeslots get() = list
        }

        /**
         * The empty state starts hidden but already holds its image and both texts, so showing it
         * only needs show set to true.
         */
        data class EmptyState(
            val show: Boolean = false,
            val imageResource: c_2 = MR.images.timeslots_empty_state,
            val title: String = getString(MR.strings.delivery_options_timeslots_empty_state_title),
            val subtitle: String = getString(MR.strings.delivery_options_timeslots_empty_state_subtitle)
        )
    }
}
