/*
 * Shows a form for naming a new list or renaming an existing one, driven entirely by a shared view
 * model. The public composable subscribes to the view model's events and observes its state. It
 * then passes the latest nullable snapshot into BaseScreen, which hosts a snackbar, a
 * delete-confirmation bottom sheet, a close toolbar and the form body. Each user action calls a
 * view model method, and the next emitted state decides what is shown, including whether the sheet
 * or snackbar is open.
 */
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

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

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

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import androidx.compose.ui.text.style.TextAlign

import androidx.compose.foundation.text.KeyboardOptions

@Composable
fun CreateOrRenameListScreen(viewModel: KmmCreateOrRenameListViewModel, eventConsumer: (KmmCreateOrRenameListFlow) -> Unit) {
    // Hands the view model's KmmCreateOrRenameListFlow events to eventConsumer, so the caller
    // decides how each event is handled.
    WatchEvents(viewModel, eventConsumer)
    // The empty KmmCreateOrRenameListState() is the initial value, but state.value is still read
    // with ?. everywhere, so a missing snapshot yields empty text, null labels and false flags.
    val state = stateObserver(viewModel, KmmCreateOrRenameListState())

    // Both overlays open only when their flag is exactly true, so a null state keeps them hidden.
    // The snackbar action calls revertRemoval, and dismissing the sheet or confirming in it goes
    // back to the view model, which must clear showDeletionBottomsheet for it to close.
    BaseScreen(
        snackBarData = SnackBarData(
            message = state.value?.snackBarMessage.orEmpty(),
            show = state.value?.showSnackBar == true,
            duration = SnackBarDuration.SHORT,
            actionLabel = state.value?.snackBarAction,
            onClose = viewModel::snackbarClosed,
            onAction = viewModel::revertRemoval,
        ),
        bottomSheetData = BottomSheetData(
            show = state.value?.showDeletionBottomsheet == true,
            content = {
                DeleteListBottomSheet(
                    title = state.value?.deletionBottomsheetTexts?.title,
                    description = state.value?.deletionBottomsheetTexts?.text,
                    cancelText = state.value?.deletionBottomsheetTexts?.abortButtonText,
                    confirmText = state.value?.deletionBottomsheetTexts?.confirmDeletionText,
                    onDeletionConfirmation = viewModel::onDeletionConfirmation,
                    closeAction = viewModel::onBottomsheetClose,
                )
            },
            onClose = viewModel::onBottomsheetClose
        ),
        toolbar = {
            WGToolbar(
                title = state.value?.toolbar,
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = viewModel::onCloseScreen
            )
        },
        screenContent = {
            ScreenContent(viewModel, state.value)
        }
    )
}

/**
 * Renders only ScreenContent with a fresh view model and a filled-in rename state, so the toolbar,
 * snackbar and sheet from BaseScreen do not appear in the preview.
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
 * Takes a nullable state so it can be called with the observed value directly; every field read
 * falls back when state is null.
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
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        VerticalSpace(32)
        // The field shows listName from state and sends each edit to onListNameChanged, so the
        // displayed text follows the view model. Input is limited to one line of at most 100
        // characters, and resetValue is computed by hasToResetInputField from the current
        // listName.
        RADInputFieldCompose(
            placeholder = state?.listNameLabel.orEmpty(),
            value = state?.listName,
            onValueChange = { viewModel.onListNameChanged(it) },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.Text,
            ),
            maxLength = 100,
            maxLines = 1,
            errorText = state?.inputError,
            resetValue = hasToResetInputField(state?.listName)
        )
        VerticalSpace(32)
        // Enabled only when isButtonEnabled is true, so a null state or a null flag leaves saving
        // disabled.
        RADComposeButton(
            text = state?.buttonText,
            enabled = state?.isButtonEnabled == true,
            onClick = {
                viewModel.onSaveButtonClick()
            },
            type = ButtonType.Primary,
            size = ButtonSize.Big
        )
        VerticalSpace(40)
        // Comparing with true also smart-casts state to non-null inside the block, which is why
        // state.deleteList is read without ?.
        if (state?.showDeleteButton == true) {
            Text(
                text = state.deleteList,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.danger.colorLong,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableIf {
                        // Tapping only notifies the view model; the confirmation sheet appears
                        // once the view model emits showDeletionBottomsheet as true.
                        viewModel.onDeleteButtonClick()
                    }
            )
        }
    }
}
