/*
 * Shows the profile's saved addresses in Compose, driven by a shared state object and an intents
 * object. BaseScreen hosts a back toolbar, a sticky add button, an empty-state view with its own
 * add action, and a LazyColumn of address tiles. The list and the screen's scroll handling share
 * one remembered list state. Both parameters may be null: null intents turn every tap into a
 * no-op, and a null state gives an empty list with no bottom button. Two previews feed fixed
 * states with null intents.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.addresses

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.KmmProfileAddressesListIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.KmmProfileAddressesListState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.UserAddressUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import selnovo.atoms.ImageSource

/**
 * Preview with two addresses, the second marked primary; intents is null, so taps do nothing.
 */
@Composable
fun ProfileAddressesListNormalPreview() {
    ProfileAddressesListScreen(
        state = KmmProfileAddressesListState(
            showEmptyState = false,
            userAddresses = arrayListOf(
                UserAddressUIModel(
                    id = "1",
                    primaryAddressInfo = "Αριστοτέλους 1",
                    secondaryAddressInfo = "Αθήνα 105 54",
                    addressTypeEnum = AddressType.HOME,
                    isAvailable = true,
                    isPrimary = false
                ),
                UserAddressUIModel(
                    id = "2",
                    primaryAddressInfo = "Αριστοτέλους 2",
                    secondaryAddressInfo = "Αθήνα 105 54",
                    addressTypeEnum = AddressType.WORK,
                    isAvailable = true,
                    isPrimary = true
                )
            )
        ),
        intents = null
    )
}

/**
 * Preview of the empty case: showEmptyState true makes BaseScreen show the empty content and also
 * hides the bottom add button.
 */
@Composable
fun ProfileAddressesListEmptyStatePreview() {
    ProfileAddressesListScreen(
        state = KmmProfileAddressesListState(
            showEmptyState = true,
            userAddresses = arrayListOf()
        ),
        intents = null
    )
}

@Composable
fun ProfileAddressesListScreen(
    state: KmmProfileAddressesListState?,
    intents: KmmProfileAddressesListIntents?
) {
    // Remembered across recompositions and passed to both ScreenScrollableState and the
    // LazyColumn, so the screen wrapper and the list see the same scroll position.
    val listState = rememberLazyListState()

    // A null state counts as not empty because of the == true check, so the list area is shown
    // with no rows. The empty-state image URL falls back to an empty string when remote config or
    // its field is null.
    BaseScreen(
        toolbar = {
            WGToolbar(
                title = getString(MR.strings.your_addresses),
                navType = WGToolbarNavType.BACK
            ) {
                // Back navigation is handled by the shared intents.
                intents?.onCloseScreen()
            }
        },
        bottomBar = {
            // The add button is only shown when there are addresses to list
            if (state != null && !state.showEmptyState) {
                BottomStickyButton(getString(MR.strings.address_details_add_button)) {
                    // Same intent as the empty-state button, so both entry points add an address
                    // through addNewAddressClicked.
                    intents?.addNewAddressClicked()
                }
            }
        },
        scrollableState = ScreenScrollableState(
            listState
        ),
        showEmptyState = state?.showEmptyState == true,
        emptyStateContent = {
            WGEmptyState(
                image = ImageSource(url = AppPrefs.remoteConfig?.addressesEmptyStateImageUrl ?: ""),
                title = getString(MR.strings.no_addresses_found),
                primaryButtonText = getString(MR.strings.address_details_add_button),
                state = object : IWGEmptyState {
                    override fun onPrimaryButtonClick() {
                        intents?.addNewAddressClicked()
                    }
                }
            )
        },
    ) {
        // Tiles get 24dp vertical padding at the list ends and 4dp gaps between them.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            flingBehavior = ScrollableDefaults.flingBehavior(),
        ) {
            // Each address becomes its own item call, in list order; a null state or null list
            // yields no rows.
            state?.userAddresses?.forEach {
                item {
                    ProfileAddressTile(
                        type = it.addressTypeEnum.type,
                        title = it.primaryAddressInfo,
                        subtitle = it.secondaryAddressInfo,
                        isPrimary = it.isPrimary
                    ) {
                        // A null id is passed on as an empty string, so the intent always receives
                        // a non-null value.
                        intents?.addressClicked(it.id.orEmpty())
                    }
                }
            }
        }
    }
}
