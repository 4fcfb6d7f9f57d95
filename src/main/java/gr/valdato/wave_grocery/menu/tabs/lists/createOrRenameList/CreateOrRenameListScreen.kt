package gr.valdato.wave_grocery.menu.tabs.lists.createOrRenameList

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder
import app.inputfield.RADInputFieldCompose
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import buttons.ButtonHeight
import buttons.ButtonType

import com.valdato.selnovo.atoms.button.RADComposeButton

import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import gr.valdato.wave_grocery.menu.tabs.lists.DeleteListBottomSheet

import j3.r_2
import j3.y_2

import o3.j_2

import s0.x_2

@Composable
fun CreateOrRenameListScreen(viewModel: KmmCreateOrRenameListViewModel, eventConsumer: (KmmCreateOrRenameListFlow) -> Unit) {
    WatchEvents(viewModel, eventConsumer)
    // The observer starts from an empty KmmCreateOrRenameListState, but state.value is still read
    // as nullable. Every read below falls back: text to empty, flags to false via == true.
    val state = stateObserver(viewModel, KmmCreateOrRenameListState())

    BaseScreen(
        snackBarData = SnackBarData(
            snackbarMessage = state.value?.snackBarMessage.orEmpty(),
            show = state.value?.showSnackBar == true,
            duration = SnackBarDuration.SHORT,
            snackBarAction = state.value?.snackBarAction,
            snackbarClosedAction = viewModel::snackbarClosed,
            actionButtonClickListener = viewModel::revertRemoval,
        ),
        bottomSheetData = BottomSheetData(
            show = state.value?.showDeletionBottomsheet == true,
            bottomSheetContent = {
                DeleteListBottomSheet(
                    title = state.value?.deletionBottomsheetTexts?.title,
                    text = state.value?.deletionBottomsheetTexts?.text,
                    cancelText = state.value?.deletionBottomsheetTexts?.abortButtonText,
                    deleteText = state.value?.deletionBottomsheetTexts?.confirmDeletionText,
                    confirmButtonClickListener = viewModel::onDeletionConfirmation,
                    cancelButtonClickListener = viewModel::onBottomsheetClose,
                )
            },
            onBottomsheetClosed = viewModel::onBottomsheetClose
        ),
        headerContent = {
            WGToolbar(
                toolbarText = state.value?.toolbar,
                navigationType = WGToolbarNavType.CLOSE,
                navigationCallback = viewModel::onCloseScreen
            )
        },
        content = {
            ScreenContent(viewModel, state.value)
        }
    )
}

/**
 * The preview renders only ScreenContent with a fresh view model. Toolbar, snackbar and bottom
 * sheet are absent, and clicks reach that throwaway instance.
 */
@Preview
@Composable
private fun Preview() {
    ScreenContent(
        viewModel = KmmCreateOrRenameListViewModel(),
        state = KmmCreateOrRenameListState(
            toolbar = "Επεξεργασία Λίστας",
            header = "Μπορείς να επεξεργαστείς το όνομα της λίστας σου στο παρακάτω πεδίο και να αποθηκεύσεις τις αλλαγές.",
            buttonText = "Αποθήκευση Αλλαγών",
            listName = "Initial List Name",
            isButtonEnabled = true
        )
    )
}

/**
 * This takes the state value rather than the observer, so it can be previewed with a hand-built
 * state.
 */
@Composable
private fun ScreenContent(viewModel: KmmCreateOrRenameListViewModel, state: KmmCreateOrRenameListState?) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(24)
        Text(
            text = state?.header.orEmpty(),
            style = FoundationsHolder.foundations.typography.body.textStyle,
            color = FoundationsHolder.foundations.colors.bodyText.color,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        VerticalSpace(32)
        // The shown text always comes from state.listName and edits only go to the view model, so
        // the state must echo each change back. Input is capped at 100 characters on one line.
        RADInputFieldCompose(
            hint = state?.listNameLabel.orEmpty(),
            content = state?.listName,
            onComposeContentChanged = { viewModel.onListNameChanged(it) },
            keyboardOptions = x_2(
                imeAction = r_2.b.b(),
                keyboardType = y_2.b.h(),
            ),
            maxLength = 100,
            maxLines = 1,
            errorMessage = state?.inputError,
            resetState = hasToResetInputField(state?.listName)
        )
        VerticalSpace(32)
        // Saving stays disabled unless isButtonEnabled is exactly true.
        RADComposeButton(
            buttonText = state?.buttonText,
            enableButton = state?.isButtonEnabled == true,
            buttonClickListener = {
                viewModel.onSaveButtonClick()
            },
            buttonType = ButtonType.Primary,
            buttonHeight = ButtonHeight.Big
        )
        VerticalSpace(40)
        // The delete entry is rendered only when showDeleteButton is true, so a null state hides
        // it. That check also proves state non-null, which is why deleteList is read without ?.
        // inside.
        if (state?.showDeleteButton == true) {
            Text(
                text = state.deleteList,
                style = FoundationsHolder.foundations.typography.body.textStyle,
                color = FoundationsHolder.foundations.colors.actionText.color,
                textAlign = j_2.h(j_2.b.a()),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableIf {
                        viewModel.onDeleteButtonClick()
                    }
            )
        }
    }
}
