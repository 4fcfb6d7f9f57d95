/*
 * Builds the delivery options screen in Compose from a shared view model. It forwards the view
 * model's events to the caller, observes its state, and lays out a toolbar, a store bottom sheet,
 * a sticky save button and a scrollable column of sections. Every user action is passed straight
 * on as a view model method reference, so the UI keeps no selection logic of its own. The single
 * scroll state created here goes both to BaseScreen and to the column's verticalScroll, so both
 * work from the same scroll position.
 */
package gr.valdato.wave_grocery.deliveryOptions

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsFlow
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsIntents
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.deliveryOptions.sections.AddressesSection
import gr.valdato.wave_grocery.deliveryOptions.sections.DatesAndTimeslotsSection
import gr.valdato.wave_grocery.deliveryOptions.sections.ServicesSection
import gr.valdato.wave_grocery.deliveryOptions.sections.StoresSection
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StoreBottomSheet
import app.ui.extensions.VerticalSpace

@Composable
fun DeliveryOptionsScreen(
    viewModel: KmmDeliveryOptionsViewModel,
    eventConsumer: (KmmDeliveryOptionsFlow) -> Unit,
) {
    // Events from the view model are handed to eventConsumer rather than handled in this
    // composable.
    viewModel.WatchEvents(eventConsumer)
    // The == true checks below turn a null state or null field into false, so the sheet stays
    // hidden and the save button stays disabled.
    val state by viewModel.stateObserver(KmmDeliveryOptionsState())
    val scrollState = rememberScrollState()

    // Closing the sheet from BaseScreen and closing it from StoreBottomSheet both call
    // onBottomSheetClose.
    BaseScreen(
        dialogData = null,
        bottomSheetData = BottomSheetData(
            show = state?.showBottomSheet == true,
            onClose = viewModel::onBottomSheetClose,
            content = {
                StoreBottomSheet(
                    model = state?.bottomSheetStore,
                    onClose = viewModel::onBottomSheetClose,
                    onStoreOptionClick = viewModel::onStoreOptionSelection,
                )
            }), toolbar = { WGToolbar(title = state?.toolbar, navType = WGToolbarNavType.CLOSE, onNavigationClick = viewModel::onCloseScreen) },
        bottomBar = {
            BottomStickyButton(
                text = state?.saveButton,
                isEnabled = state?.saveButtonEnabled == true,
                onClick = viewModel::onSave
            )
        },
        scrollableState = ScreenScrollableState(scrollState),
        screenContent = { ScreenContent(scrollState, state, viewModel) },
    )
}

@Preview(showBackground = true)
@Composable
fun DeliveryOptionsScreenPreview() {
    // The preview builds a real view model and discards every event.
    DeliveryOptionsScreen(KmmDeliveryOptionsViewModel(), {})
}

@Composable
private fun ScreenContent(
    scrollState: ScrollState,
    state: KmmDeliveryOptionsState?,
    intents: KmmDeliveryOptionsIntents,
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        VerticalSpace(24)

        ServicesSection(
            section = state?.servicesSection,
            onSelect = intents::onServiceSelected
        )

        VerticalSpace(16)

        // Only one of the addresses or stores sections is shown.
        // The stores section shows only when the addresses section is hidden.
        if (state?.addressesSection?.visible == true) {
            AddressesSection(
                data = state.addressesSection,
                onSelect = intents::onAddressSelected
            )
        } else if (state?.storesSection?.visible == true) {
            StoresSection(
                section = state.storesSection,
                onSelect = intents::onStoreSelected,
                onOptionsClick = intents::onStoreOptionsClick
            )
        }

        // With dates shown, the column gets 16 above and 24 below the section, 40 in all. With
        // dates hidden, it gets only 8.
        if (state?.datesAndTimeslotsSection?.visible == true) {
            VerticalSpace(16)

            DatesAndTimeslotsSection(
                section = state.datesAndTimeslotsSection,
                onSelectDate = intents::onDateSelected,
                onSelectTimeslot = intents::onTimeslotSelected
            )
            VerticalSpace(24)
        } else VerticalSpace(8)
    }
}
