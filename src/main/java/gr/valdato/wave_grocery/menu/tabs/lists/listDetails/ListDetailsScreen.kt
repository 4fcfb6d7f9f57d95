/*
 * Shows the contents of one shopping list in Compose and sends every user action back to a shared
 * KmmListDetailsViewModel. ListDetailsScreen passes the caller's consumer to WatchEvents and reads
 * the view model's state through stateObserver. It then builds the snackbar, the bottom sheet, the
 * toolbar, the sticky button and the product list from that state and hands them all to
 * BaseScreen. Two bottom sheets share one sheet slot, and the add-all confirmation wins over the
 * lists sheet both for what is shown and for what gets closed. An empty-state view replaces the
 * products when the state says so, and its buttons depend on UserPrefs.isGuest.
 */
package gr.valdato.wave_grocery.menu.tabs.lists.listDetails

import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.BottomsheetTexts
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.EmptyStateInfo
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet

import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import selnovo.atoms.ImageSource
import com.valdato.selnovo.atoms.button.RADComposeButton
import com.valdato.selnovo.atoms.button.ButtonType
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddShoppingCart
import com.valdato.selnovo.atoms.button.ButtonSize

/**
 * Holds no state of its own: every value on screen comes from the observed KmmListDetailsState,
 * and every tap becomes a view model call, so changes to behaviour belong in the view model rather
 * than here.
 */
@Composable
fun ListDetailsScreen(viewModel: KmmListDetailsViewModel,
                      eventConsumer: (KmmListDetailsFlow) -> Unit) {
    // Passes the view model and the caller's consumer to WatchEvents, so KmmListDetailsFlow values
    // are handled by the caller rather than by this composable.
    WatchEvents(viewModel, eventConsumer)
    // KmmListDetailsState() is the initial value given to stateObserver, but state is still read
    // as nullable throughout, so every use below supplies its own fallback.
    val state by stateObserver(viewModel, KmmListDetailsState())
    // A missing state gives an empty, hidden snackbar; closing it calls snackbarClosed so the view
    // model can clear showSnackbar, otherwise the flag would stay set.
    val data = SnackBarData(message = state?.snackbarMessage ?: "",
        show = state?.showSnackbar ?: false ,
        duration = SnackBarDuration.SHORT,
        bottomSpace = 88.dp,
        onClose = {viewModel.snackbarClosed()})
    // Elvis binds tighter than ||, so this reads as (showAddAllBottomSheet ?: false) ||
    // (showListsBottomsheet ?: false); for example true and null gives true.
    val showBottomsheet = (state?.showAddAllBottomSheet ?: false || (state?.showListsBottomsheet ?: false))
    // Closes whichever bottom sheet is currently shown
    val onDismiss = {
        if (state?.showAddAllBottomSheet == true) {
            // If both flags are set, only the add-all sheet is closed here and the lists flag
            // stays set, matching the content precedence below.
            viewModel.onAddAllBottomsheetClose()
        } else {
            if (state?.showListsBottomsheet == true) {
                // Reached only when the add-all flag is not true, so one dismiss never closes both
                // sheets.
                viewModel.onListsBottomsheetClose()
            }
        }
    }
    // One sheet slot serves both sheets; the content checks the flags in the same order as
    // onDismiss, so the sheet that is shown is always the one that gets closed.
    val bottomSheetData = BottomSheetData(
        show = showBottomsheet,
        onClose =  {onDismiss.invoke()},
        content = {
            if (state?.showAddAllBottomSheet == true) {
                // Confirm only calls addAllToCart and does not close the sheet itself, so the
                // sheet stays open until the state clears showAddAllBottomSheet.
                AddAllToCartBottomsheet(onConfirm = { viewModel.addAllToCart() },
                    onAbort = { viewModel.onAddAllBottomsheetClose() },
                    bottomsheetTexts = state?.bottomsheetTexts)
            } else {
                if (state?.showListsBottomsheet == true) {
                    // No sku is passed here; the product is the one already given to
                    // showListsBottomsheet from the list callback.
                    ListsBottomSheet(
                        onBottomsheetClose = { viewModel.onListsBottomsheetClose() },
                        onAddNewList = { viewModel.goToAddNewList() },
                    )
                }
            }
        }
    )
    // BaseScreen chooses between emptyStateContent and screenContent using showEmptyState, and a
    // null state counts as not empty.
    BaseScreen(
        snackBarData = data,
        bottomSheetData = bottomSheetData,
        toolbar = {
            WGToolbar(title = state?.listName ?: "",
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = { viewModel.closeScreen() },
                onCartClick = { viewModel.cartIconClicked() })
        },
        bottomBar = {
            if (state?.showEmptyState == false) {
                // The == false test hides the button when the state is null as well as when the
                // list is empty; its text and enabled flag both come from the state.
                BottomStickyButton(
                    text = state?.addAllButtonText,
                    isEnabled = state?.addAllButtonEnabled ?: false,
                    onClick = { viewModel.showAddAllToCartBottomsheet() }
                )
            }
        },
        showEmptyState = state?.showEmptyState ?: false,
        emptyStateContent = {
            EmptyState(viewModel, state)
        },
        screenContent = {
            ProductsByCategoryView(
                products = state?.listProductUIModels,
                isRefreshing = state?.productsLoading ?: false,
                isLoadingMore = state?.isLoadingMoreProducts ?: false,
                canLoadMore = state?.canLoadMore ?: false,
                scrollToTop = false,
                numberOfProductsTexts = Pair(
                    state?.numberOfProductsHeader, state?.numberOfProductsText
                ),
                callback = object : ProductListCallback {
                    // Only the identifier is forwarded, and the view model decides how the details
                    // are opened.
                    override fun openProductDetails(identifier: String) {
                        viewModel.onItemDetailsClick(identifier = identifier)
                    }

                    // Called by ProductsByCategoryView for paging; canLoadMore and
                    // isLoadingMoreProducts from the state control when it is used.
                    override fun loadMoreProducts() {
                        viewModel.loadMoreProducts()
                    }
                    // The new quantity goes straight to the view model, and the list shows the
                    // change only once the state is updated.
                    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
                        viewModel.onItemCartQuantityUpdate(
                            identifier = identifier,
                            quantity = cartQuantity
                        )
                    }
                    // Stores the sku in the view model and sets showListsBottomsheet, which makes
                    // the shared sheet slot show ListsBottomSheet.
                    override fun openListsBottomSheet(sku: String) {
                        viewModel.showListsBottomsheet(sku)
                    }
                    // Left empty because scrollToTop is always passed as false on this screen.
                    override fun scrollToTopCompleted() {
                    }
                }
            )
        })
}

/**
 * A stateless confirmation sheet; a null bottomsheetTexts shows an empty title and message and
 * passes null text to both buttons.
 */
@Composable
private fun AddAllToCartBottomsheet(onConfirm: () -> Unit, onAbort: () -> Unit, bottomsheetTexts: BottomsheetTexts?) {
    // Stacked from top to bottom: close icon, cart icon, title, message, then the confirm and
    // abort buttons, separated by fixed VerticalSpace gaps.
    Column(modifier = Modifier
        .background(FoundationsHolder.foundations.layers.background.colorLong)
        .fillMaxWidth()
        .wrapContentHeight()) {
        VerticalSpace(8)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
            // The close icon is aligned to the end edge and calls onAbort, so it behaves exactly
            // like the secondary abort button.
            WGImage(
                ImageSource(R.drawable.bottomsheet_close),
                "close bottomsheet",
                Modifier
                    .padding(end = 8.dp)
                    .align(Alignment.CenterEnd)
                    .clickableIf { onAbort() }
            )
        }
        VerticalSpace(8)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
            WGImage(
                ImageSource(Icons.Outlined.AddShoppingCart),
                "add all to cart icon",
                Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
            )
        }

        VerticalSpace(12)
        // The title falls back to an empty string so Text always gets a non-null value.
        Text(
            text = bottomsheetTexts?.title ?: "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle())
        VerticalSpace(24)
        Text(
            text = bottomsheetTexts?.message ?: "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 24.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle())
        VerticalSpace(32)
        // Primary button that runs onConfirm; it is not disabled while the action runs.
        RADComposeButton(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = bottomsheetTexts?.confirmText,
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            onClick = onConfirm,
        )
        VerticalSpace(16)
        // Secondary button that reuses onAbort, the same lambda the close icon uses.
        RADComposeButton(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = bottomsheetTexts?.abortText,
            type = ButtonType.Secondary,
            size = ButtonSize.Big,
            onClick = onAbort
        )
        VerticalSpace(16)
    }
}

/**
 * Shows the sheet with the real shared string resources and uses toasts in place of view model
 * calls to show which callback fires.
 */
@Composable
@Preview
private fun BottomsheetPreview() {
    val context = LocalContext.current
    AddAllToCartBottomsheet(
        {
            Toast.makeText(context,"Add confirmed", Toast.LENGTH_SHORT).show()
        }, {
            Toast.makeText(context,"bottomsheet closed", Toast.LENGTH_SHORT).show()
        },
        bottomsheetTexts = BottomsheetTexts(getString(MR.strings.add_all_products_bottomsheet_title),
            getString(MR.strings.add_all_products_bottomsheet_text),
            getString(MR.strings.add_all_products_bottomsheet_confirm_text),
            getString(MR.strings.add_all_products_bottomsheet_abort_text))
    )
}

/**
 * Button routing depends only on UserPrefs.isGuest at composition time, not on which button texts
 * the state provides.
 */
@Composable
private fun EmptyState(
    viewModel: KmmListDetailsViewModel,
    state: KmmListDetailsState?
) {
    // A missing emptyStateInfo gives a blank title and message and null texts for both buttons.
    WGEmptyState(
        image = ImageSource(state?.emptyStateInfo?.emptyStateImageUrl ?: ""),
        title = state?.emptyStateInfo?.emptyStateHeader ?: "",
        message = state?.emptyStateInfo?.emptyStateText ?: "",
        primaryButtonText = state?.emptyStateInfo?.emptyStatePrimaryButtonText,
        secondaryButtonText = state?.emptyStateInfo?.emptyStateSecondaryButtonText,
        state = if (UserPrefs.isGuest) {
            // Guests get login on the primary button and registration on the secondary one.
            object : IWGEmptyState {
                override fun onPrimaryButtonClick() {
                    viewModel.onLoginButtonClicked()
                }

                override fun onSecondaryButtonClick() {
                    viewModel.onRegisterButtonClicked()
                }
            }
        } else {
            // Signed-in users get only a primary action that leads to the products menu; the
            // secondary click is not overridden here.
            object : IWGEmptyState {
                override fun onPrimaryButtonClick() {
                    viewModel.goToProductsMenuClicked()
                }
            }
        }
    )
}

/**
 * Renders four empty-state variants with a fresh view model each, covering the favourites and
 * plain-list cases, each with and without guest button texts.
 */
@Preview
@Composable
private fun EmptyStatePreview() {
    // Favourites case without buttons: both button texts are null.
    EmptyState(
        viewModel = KmmListDetailsViewModel(),
        state = KmmListDetailsState(
            emptyStateInfo = EmptyStateInfo(
                emptyStateImageUrl = "https://img.lucentcms.com/00000000-0000-0000-0000-000000000000/favourites-empty-state-63a1c666098c2.png",
                emptyStateHeader = "Η λίστα με τα αγαπημένα είναι κενή",
                emptyStateText = "Πρόσθεσε στη λίστα τα αγαπημένα σου προϊόντα από τον κατάλογο και ξεκίνα τις αγορές σου!",
                emptyStatePrimaryButtonText = null,
                emptyStateSecondaryButtonText = null
            )
        )
    )
    // Favourites guest case: guest message plus both guest button texts, although the routing
    // still follows UserPrefs.isGuest.
    EmptyState(
        viewModel = KmmListDetailsViewModel(),
        state = KmmListDetailsState(
            emptyStateInfo = EmptyStateInfo(
                emptyStateImageUrl = "https://img.lucentcms.com/00000000-0000-0000-0000-000000000000/favourites-empty-state-63a1c666098c2.png",
                emptyStateHeader = "Η λίστα με τα αγαπημένα είναι κενή",
                emptyStateText = getString(MR.strings.favourites_guest_user_message),
                emptyStatePrimaryButtonText = getString(MR.strings.lists_guest_user_primary_button_1),
                emptyStateSecondaryButtonText = getString(MR.strings.lists_guest_user_primary_button_2)
            )
        )
    )
    // Plain-list case using empty_list_text and no buttons.
    EmptyState(
        viewModel = KmmListDetailsViewModel(),
        state = KmmListDetailsState(
            emptyStateInfo = EmptyStateInfo(
                emptyStateImageUrl = "https://img.lucentcms.com/00000000-0000-0000-0000-000000000000/custom-grpahics-63ca89b05779d.png",
                emptyStateHeader = "Η λίστα είναι κενή",
                emptyStateText = getString(MR.strings.empty_list_text),
                emptyStatePrimaryButtonText = null,
                emptyStateSecondaryButtonText = null
            )
        )
    )
    // Plain-list guest case using empty_list_guest_text and the two guest button texts.
    EmptyState(
        viewModel = KmmListDetailsViewModel(),
        state = KmmListDetailsState(
            emptyStateInfo = EmptyStateInfo(
                emptyStateImageUrl = "https://img.lucentcms.com/00000000-0000-0000-0000-000000000000/custom-grpahics-63ca89b05779d.png",
                emptyStateHeader = "Η λίστα είναι κενή",
                emptyStateText = getString(MR.strings.empty_list_guest_text),
                emptyStatePrimaryButtonText = getString(MR.strings.lists_guest_user_primary_button_1),
                emptyStateSecondaryButtonText = getString(MR.strings.lists_guest_user_primary_button_2)
            )
        )
    )
}
