/*
 * Shows a store picker whose map and list are driven by the view model's store list. Every user
 * action is routed back to the view model. StoreSelectionScreen observes the view model state and
 * caches a list of RADStoreModel, rebuilt each time storesUIModels changes. It hands that list to
 * RADStoresScreen together with header, list-item and map-carousel builders. Each builder maps a
 * RADStoreModel back to its StoreUIModel by id through findStoreUIModel, so the id is the only
 * link between the two models.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.activity.result.ActivityResult
import selnovo.atoms.ImageSource
import com.valdato.selnovo.organisms.generalUse.searchView.RADLoadingSearchStyle
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionFlow
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.deliveryOptions.sections.StoresListType
import gr.valdato.wave_grocery.deliveryOptions.sections.StoreItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StoreBottomSheet
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoreModel
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoresHeaderModel
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoresListModel
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoresMapModel
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoresScreen

/**
 * Empty-state content for the stores list. If the remote config or its URL is null, an empty
 * string is passed as the image source instead of failing.
 */
@Composable
internal fun ListEmptyState() {
    val remoteConfig: RemoteConfig? = AppPrefs.remoteConfig
    WGEmptyState(
        ImageSource(remoteConfig?.noStoresFoundUrl ?: ""),
        getString(MR.strings.no_stores_found)
    )
}

/**
 * The caller supplies two things. eventConsumer receives KmmStoreSelectionFlow events.
 * onVoiceSearchClick launches the voice-search Intent and reports its ActivityResult back to the
 * header.
 */
@SuppressLint("MutableCollectionMutableState")
@Composable
fun StoreSelectionScreen(
    viewModel: KmmStoreSelectionViewModel,
    eventConsumer: (KmmStoreSelectionFlow) -> Unit,
    onVoiceSearchClick: (Intent, onResult: (ActivityResult) -> Unit) -> Unit
) {

    viewModel.WatchEvents(eventConsumer)
    // A default KmmStoreSelectionState is built here and passed to stateObserver.
    // stateDelegate.value can be null, so every later read uses safe calls.
    val state = KmmStoreSelectionState()
    val stateDelegate = viewModel.stateObserver(state)
    // Starts as null and is remembered across recompositions. The screen content draws nothing
    // until the first non-empty store list arrives.
    val radStores = remember { mutableStateOf<ArrayList<RADStoreModel>?>(null) }

    // Rebuild the store models whenever the store list changes
    LaunchedEffect(stateDelegate.value?.storesUIModels) {
        // A null or empty list leaves radStores unchanged, so the stores shown earlier stay on
        // screen. If the very first list is empty, radStores stays null and RADStoresScreen is not
        // composed at all.
        if (!stateDelegate.value?.storesUIModels.isNullOrEmpty()) {
            // toRADStores returns null only for a null receiver, which the check above has already
            // ruled out.
            radStores.value = stateDelegate.value?.storesUIModels.toRADStores()

        }
    }

    // The bottom sheet shows only when showBottomSheet is exactly true, so a null state hides it.
    // In the content, each callback looks up the StoreUIModel by id in the current state. An item
    // with no match draws no list row, and a selection with no match is dropped. A search with no
    // match sends a null id with the query. Map option picks reach the view model only when both
    // the store and the option are non-null. The remember wrappers reuse one lambda while their
    // keys stay the same.
    BaseScreen(
        bottomSheetData = BottomSheetData(
            show = stateDelegate.value?.showBottomSheet == true,
            onClose = viewModel::onBottomSheetClose,
            content = {
                StoreBottomSheet(
                    stateDelegate.value?.bottomSheetStore,
                    viewModel::onBottomSheetClose,
                    viewModel::onStoreOptionSelection,
                )
            }
        ),
        toolbar = {
            WGToolbar(
                title = stateDelegate.value?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onCloseScreen
            )
        },
        screenContent = {
            radStores.value?.let { it ->
                RADStoresScreen(
                    stores = it,
                    headerModel = RADStoresHeaderModel(
                        RADLoadingSearchStyle.defaultStyle,
                        stateDelegate.value?.searchHint,
                        { radStore, query ->
                            viewModel.getSearchQuery(
                                radStore.findStoreUIModel(stateDelegate.value?.storesUIModels)?.id,
                                query
                            )
                        },
                        voiceSearchLauncher = onVoiceSearchClick
                    ),
                    listModel = RADStoresListModel(
                        listItemView = { radStore: RADStoreModel, onSelect: () -> Unit ->
                            radStore.findStoreUIModel(stateDelegate.value?.storesUIModels)?.let { storeUIModel ->
                                StoreItemView(
                                    item = storeUIModel,
                                    type = StoresListType.VERTICAL,
                                    onSelect = remember(onSelect) { { onSelect() } },
                                    onOptionsClick = remember(viewModel) {
                                        { store: StoreUIModel -> viewModel.onStoreOptionsClick(store.id) }
                                    }
                                )
                            }
                        },
                        listEmptyState = { ListEmptyState() }
                    ),
                    mapModel = RADStoresMapModel(
                        mapCarouselItemView = { radStore: RADStoreModel, onSelect: () -> Unit ->
                            StoreMapCarouselItemView(
                                radStore.findStoreUIModel(stateDelegate.value?.storesUIModels),
                                onStoreSelected = remember(onSelect) { { onSelect() } },
                                onStoreOptionSelected = remember(viewModel) {
                                    { storeModel: StoreUIModel?, option: StoreUIModel.Option? ->
                                        if (storeModel != null && option != null) viewModel.onStoreOptionSelection(
                                            storeModel,
                                            option
                                        )
                                    }
                                }
                            )
                        }
                    ),
                    onSelect = remember(stateDelegate, viewModel) { { radStore: RADStoreModel ->
                        radStore.findStoreUIModel(stateDelegate.value?.storesUIModels)
                            ?.let { storeUIModel ->
                                viewModel.onStoreSelection(storeUIModel.id)
                            }
                    } }
                )
            }
        },
    )
}

/**
 * Scans the list in order and returns the first StoreUIModel with the same id, or null when the
 * list is null or holds no match. For example, a RADStoreModel with id 7 matches the first entry
 * whose id is 7, and later duplicates are ignored.
 */
internal fun RADStoreModel.findStoreUIModel(
    storesUIModels: ArrayList<StoreUIModel>?
): StoreUIModel? {
    return storesUIModels?.firstOrNull { it.id == this.id }
}

/**
 * Builds a new ArrayList with one RADStoreModel per store, in the same order. A null receiver
 * yields null rather than an empty list.
 */
private fun ArrayList<StoreUIModel>?.toRADStores(): ArrayList<RADStoreModel>? {
    // latLng is destructured as (latitude, longitude). For example, a pair (37.9, 23.7) gives
    // latitude 37.9 and longitude 23.7.
    return this?.mapTo(ArrayList()) { store ->
        val (lat, long) = store.latLng

        // Every store gets the app launcher icon. The full name and subtitle become the name and
        // address that the stores screen shows.
        RADStoreModel(
            id = store.id,
            icon = ImageSource(R.mipmap.ic_launcher),
            name = store.fullName,
            address = store.subtitle,
            latitude = lat,
            longitude = long
        )
    }
}
