/*
 * Renders the grocery lists tab from the state of a KmmListsViewModel. ListsScreen observes that
 * state and passes the caller's consumer for KmmListsFlow events. It builds the snackbar data and
 * gives BaseScreen a toolbar, a floating add button, and either the lists content or a guest empty
 * state. ScreenContent lays out a lazy column: favourites alone or beside suggested, a title, then
 * the user-defined lists or an empty-lists message. Every click and edit goes to the view model. A
 * scrollTabToTop flag in the state triggers an animated scroll to the top, after which the flag is
 * reset through the view model.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ListUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.ScreenTexts
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.WGFloatingButton
import gr.valdato.wave_grocery.base.baseScreen.WGFloatingButtonShape
import gr.valdato.wave_grocery.base.baseScreen.WGFloatingButtonSize
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import selnovo.atoms.ImageSource
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.foundations.FoundationsHolder

@Composable
fun ListsScreen(
	viewModel: KmmListsViewModel,
	eventConsumer: (KmmListsFlow) -> Unit,
) {
	WatchEvents(viewModel = viewModel, eventConsumer = eventConsumer)
	// State starts as a default KmmListsState() but is read as nullable, so every access below
	// uses safe calls with empty or false fallbacks.
	val state by viewModel.stateObserver(KmmListsState())
	val scrollState: LazyListState = rememberLazyListState()

	// The snackbar shows only when showSnackBar is exactly true, so a null state counts as hidden.
	// Its message falls back to an empty string, and its action calls revertRemoval.
	val snackBarData = SnackBarData(
		message = state?.snackBarMessage ?: "",
		show = state?.showSnackBar == true,
		duration = SnackBarDuration.SHORT,
		actionLabel = state?.snackBarAction,
		onClose = viewModel::snackbarClosed,
		onAction = viewModel::revertRemoval
	)

	BaseScreen(
		snackBarData = snackBarData,
		toolbar = {
			WGToolbar(title = state?.toolbar)
		},
		floatingButton = {
			if (state?.showEmptyScreenState == false && state?.showSnackBar == false) {
				WGFloatingButton(
					imageModel = ImageSource(Icons.Default.Add),
					label = state?.floatingButton,
					size = WGFloatingButtonSize.Default,
					shape = WGFloatingButtonShape.Default,
					onClick = viewModel::addNewList
				)
			}
		},
		showEmptyState = state?.showEmptyScreenState == true,
		screenContent = {
			ScreenContent(scrollState, state, viewModel)
		},
		emptyStateContent = {
			EmptyScreenState(viewModel, state)
		}
	)
}

@Composable
private fun EmptyScreenState(viewModel: KmmListsViewModel, state: KmmListsState?) {
	// The image URL comes from remote config and falls back to an empty string. The primary button
	// leads to login and the secondary one to register.
	WGEmptyState(
		ImageSource(AppPrefs.remoteConfig?.listsEmptyStateImageUrl ?: ""),
		state?.screenTexts?.emptyStateHeader ?: "",
		state?.screenTexts?.emptyStateText ?: "",
		state?.screenTexts?.emptyStateGuestLoginText,
		state?.screenTexts?.emptyStateGuestRegisterText,
		state = object : IWGEmptyState {
			override fun onPrimaryButtonClick() {
				viewModel.onLoginButtonClicked()
			}

			override fun onSecondaryButtonClick() {
				viewModel.onRegisterButtonClicked()
			}
		}
	)
}

@Composable
private fun ScreenContent(
	scrollState: LazyListState, state: KmmListsState?, viewModel: KmmListsViewModel
) {
	DSQBoxWithShadow(
		listState = scrollState,
		content = {
			LazyColumn(
				state = scrollState,
				modifier = Modifier.fillMaxWidth(),
				contentPadding = PaddingValues(
					start = 16.dp, top = 24.dp, end = 16.dp, bottom = 88.dp
				),
				verticalArrangement = Arrangement.spacedBy(16.dp)
			) {
				// find returns the first match only, so if several FAVOURITES or SUGGESTED entries
				// exist, the later ones are ignored; filter keeps every USER_DEFINED entry in
				// order.
				val favouritesUiModel: ListUIModel? =
					state?.uiLists?.find { it.type == ListType.FAVOURITES }
				val suggestedListUIModel = state?.uiLists?.find { it.type == ListType.SUGGESTED }
				val userDefinedLists = state?.uiLists?.filter { it.type == ListType.USER_DEFINED }

				// The half-size pair appears only when a suggested list exists and its product
				// count passes greaterThan(0). Otherwise favourites is shown full size, but only
				// if the empty-screen flag is false.
				if (suggestedListUIModel != null && suggestedListUIModel.numberOfProducts.greaterThan(0)) item(key = "favouritesAndSuggested") {
					FavouritesAndSuggestedLists(
						favouritesUIMode = favouritesUiModel,
						suggestedUIModel = suggestedListUIModel,
					) { identifier, isFavourites ->
						viewModel.listClicked(identifier, isFavourites)
					}
				} else {
					if (state?.showEmptyScreenState == false) item(key = "favourites") {
						FavouriteListFullSizeItem(
							userListUIModel = favouritesUiModel ?: ListUIModel(),
							iconResource = MR.images.favourite_list_icon,
							imageUrl = AppPrefs.remoteConfig?.listsModel?.favouriteListsImage,
							listDescription = AppPrefs.remoteConfig?.listsModel?.favouritesDescription
						) { identifier ->
							viewModel.listClicked(identifier, true)
						}
					}
				}
				// This title item has no key, unlike the items around it, so Compose tracks it by
				// its position.
				item {
					VerticalSpace(16)
					Row(
						modifier = Modifier.fillMaxSize(),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.CenterVertically
					) {
						Text(
							text = state?.listsTitle ?: "",
							color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
							textAlign = TextAlign.Start,
							style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
						)
					}
				}
				// A null state falls through to the else branch, so EmptyListsState is shown both
				// when there is no state and when showEmptyListsState is true.
				if (state != null && !state.showEmptyListsState) {
					userDefinedLists?.forEachIndexed { index, listUIModel ->
						item(key = "${listUIModel.identifier}_$index") {
							ListItem(
								userListUIModel = listUIModel,
								addProductsToEmptyListText = state.screenTexts?.addProductsToEmptyListText,
								onListClick = {
									if (listUIModel.numberOfProducts > 0) viewModel.listClicked(it)
								},
								onDeleteListClick = viewModel::onDeleteListClick,
								onEditListClick = viewModel::editListName,
								onEmptyListClick = viewModel::onEmptyListClicked
							)
						}
					}
				} else {
					item {
						EmptyListsState(state?.screenTexts)
					}
				}
			}
		})
	// The effect is keyed on the flag, so it restarts each time the value changes. Resetting the
	// flag to false after scrolling lets a later true start the effect again.
	val scrollTabToTopBoolean = state?.scrollTabToTop
	LaunchedEffect(scrollTabToTopBoolean) {
		if (state?.scrollTabToTop == true) {
			// The scroll runs before the reset call, so the flag stays true until the animation
			// has finished.
			scrollState.animateScrollToItem(0)
			viewModel.scrollTabToTop(false)
		}
	}
}

@Composable
private fun FavouritesAndSuggestedLists(
	favouritesUIMode: ListUIModel?,
	suggestedUIModel: ListUIModel?,
	listItemClicked: (String, Boolean) -> Unit
) {
	Row(
		modifier = Modifier.fillMaxSize(),
		horizontalArrangement = Arrangement.SpaceEvenly,
		verticalAlignment = Alignment.CenterVertically
	) {
		// Both halves have weight 1f, so they split the row width equally around the 16dp gap.
		Row(
			modifier = Modifier.weight(1f),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			FavouriteOrSmartListHalfSizeItem(
				userListUIModel = favouritesUIMode,
				imageUrl = AppPrefs.remoteConfig?.listsModel?.favouriteListsImage
			) { identifier ->
				listItemClicked(identifier.orEmpty(), true)
			}
		}
		HorizontalSpace(16)
		Row(
			modifier = Modifier.weight(1f),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			FavouriteOrSmartListHalfSizeItem(
				userListUIModel = suggestedUIModel,
				imageUrl = AppPrefs.remoteConfig?.listsModel?.suggestedListsImage,
			) { identifier ->
				listItemClicked(identifier.orEmpty(), false)
			}
		}
	}
}

@Composable
private fun EmptyListsState(emptyListsTexts: ScreenTexts?) {
	// The remote-config image is reused here at a fixed 178 by 108 dp. The header and body text
	// fall back to empty strings when screenTexts is null.
	Column(
		modifier = Modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(8)
		WGImage(
			imageSource = ImageSource(url = AppPrefs.remoteConfig?.listsEmptyStateImageUrl ?: ""),
			contentDescription = "empty state",
			modifier = Modifier.size(width = 178.dp, 108.dp)
		)
		VerticalSpace(16)
		Text(
			text = emptyListsTexts?.emptyStateHeader ?: "",
			color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
			textAlign = TextAlign.Center,
			style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
		)
		VerticalSpace(8)
		Text(
			text = emptyListsTexts?.emptyStateText ?: "",
			color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
			textAlign = TextAlign.Center,
			style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
		)
	}
}

@Composable
@Preview
private fun Preview() {
	// The preview builds a fresh KmmListsViewModel and passes an event consumer that ignores every
	// event.
	ListsScreen(viewModel = KmmListsViewModel()) {

	}
}
