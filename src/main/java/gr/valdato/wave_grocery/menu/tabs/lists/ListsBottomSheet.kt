/*
 * Draws a bottom sheet where the user ticks shopping lists and saves the selection. consumeKmm
 * pairs a shared view model with an observable state, and the composable reads every text, list
 * and flag it shows from that state. Ticks and the save tap go to the view model. Closing the
 * sheet and adding a new list are passed back to the caller through the two callbacks. A single
 * scroll state is shared by the shadow box and the scrolling column inside it.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import selnovo.atoms.ImageSource
import selnovo.atoms.checkBox

import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.wave_grocery.base.consumeKmm
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetHeader
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.ShadowOnSurfaceType
import gr.valdato.wave_grocery.customViews.WGImage

import app.foundations.FoundationsHolder

@Composable
fun ListsBottomSheet(onBottomsheetClose: () -> Unit, onAddNewList: () -> Unit) {

    // This same scroll state goes to DSQBoxWithShadow and to verticalScroll below, so the box is
    // given the position the column actually scrolls to. Separate states would let the two drift
    // apart.
    val scrollState = rememberScrollState()

    // consumeKmm gets a factory for the view model and an empty initial KmmListsBottomSheetState,
    // and returns both as a pair. No flow handling is done here, since onFlow is an empty lambda.
    val (viewModel, state) = consumeKmm(
        { KmmListsBottomSheetViewModel() },
        KmmListsBottomSheetState(),
        onFlow = { }
    )
    // The delegate reads the current value of state on each access. That value may be null, so
    // every field below is read with ?. and falls back to an empty string or false.
    val bottomSheetState by state


    Column(
        modifier = Modifier
    ) {

        BottomSheetHeader(
            title = bottomSheetState?.title,
            onCloseIconClick = {
                onBottomsheetClose()
            }
        )

        // weight with fill = false lets this middle part shrink so the header and sticky button
        // keep their space. It never grows past its own content.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
        ) {

            DSQBoxWithShadow(
                modifier = Modifier,
                scrollState = scrollState,
                type = ShadowOnSurfaceType.OnSurface
            ) {

                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .weight(1f, fill = false),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    VerticalSpace(24)

                    // If the state or its message is null, the elvis operator makes the template
                    // produce an empty string instead of the text "null".
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = "${bottomSheetState?.message?:""}",
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(24.dp)
                    ) {

                        // Tapping the row and tapping the checkbox both call onListCheck with the
                        // same id. The checkbox only displays isChecked from state, so the ticked
                        // status lives in the view model. A null list draws no rows, leaving only
                        // the add row.
                        bottomSheetState?.bottomsheetLists?.forEach { shoppingList ->

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickableIf {
                                         viewModel.onListCheck(shoppingList.id)
                                    }
                            ) {
                                // The checkbox is boxed at 20.dp, so the row's height and the text
                                // centring are based on that size.
                                Box(Modifier.size(20.dp)) {
                                    checkBox(checked = shoppingList.isChecked, onCheckedChange = {
                                        viewModel.onListCheck(shoppingList.id)
                                    })
                                }
                                HorizontalSpace(8)
                                Text(
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    text = shoppingList.name?:"",
                                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                                )
                            }

                        }


                        // This add row is always shown, even with no lists. Its tap goes straight
                        // to the caller through onAddNewList and never reaches the view model.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickableIf {
                                     onAddNewList()
                                }
                        ) {
                            WGImage(
                                imageSource = ImageSource(Icons.Filled.Add),
                                contentDescription = "add icon",
                                modifier = Modifier.size(24.dp),
                                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                            )
                            HorizontalSpace(4)
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically), text = bottomSheetState?.addNewListButton?:"",
                                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                            )
                        }
                    }

                    VerticalSpace(8)
                }

            }

        }

        // The button is enabled only when saveButtonEnabled is exactly true, so a null state or a
        // null flag disables it. The click only calls saveChanges, and nothing here closes the
        // sheet afterwards.
        BottomStickyButton(
            text = bottomSheetState?.saveButton?:"",
            isEnabled = bottomSheetState?.saveButtonEnabled == true,
            onClick = { viewModel.saveChanges() }
        )

    }

}

/**
 * The preview swaps the two callbacks for toasts. The view model is still created through
 * consumeKmm as at runtime.
 */
@Preview
@Composable
private fun Preview() {

    val context = LocalContext.current
    ListsBottomSheet(
        onBottomsheetClose = {
            Toast.makeText(context, " CloseBottomsheet", Toast.LENGTH_SHORT).show()
        },
        onAddNewList = {
            Toast.makeText(context, " Add New List pressed", Toast.LENGTH_SHORT).show()
        }
    )
}
