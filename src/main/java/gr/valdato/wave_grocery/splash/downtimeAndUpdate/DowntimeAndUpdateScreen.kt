/*
 * Lays out the downtime and update screen as a column with an optional toolbar above an
 * empty-state panel. Every field comes from the nullable state, so a missing state still composes.
 * The two panel buttons pass clicks back through the intents interface to the view model.
 */
package gr.valdato.wave_grocery.splash.downtimeAndUpdate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateIntents
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateState
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource

@Composable
fun DowntimeAndUpdateScreen(
    state: KmmDowntimeAndUpdateState?,
    intents: KmmDowntimeAndUpdateIntents?,
) {
    BaseScreen(
        screenContent = {
            Column(
                modifier = Modifier
                    .background(FoundationsHolder.foundations.layers.background.colorLong),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The toolbar is shown only when the state carries a screen title. A null state or
                // title leaves it out.
                state?.screenTitle?.let { title ->
                    WGToolbar(title = title)
                }
                // Image and title fall back to empty strings when the state or field is null.
                // Description and button texts pass through as nullable values.
                WGEmptyState(
                    image = ImageSource(state?.imageUrl ?: ""),
                    title = state?.message ?: "",
                    message = state?.description,
                    primaryButtonText = state?.updateButtonText,
                    secondaryButtonText = state?.skipButtonText,
                    state = object : IWGEmptyState {

                        // The primary button maps to the update intent. With null intents the
                        // click does nothing.
                        override fun onPrimaryButtonClick() {
                            intents?.onUpdateClick()
                        }

                        // The secondary button maps to the skip intent, with the same null
                        // handling as the primary button.
                        override fun onSecondaryButtonClick() {
                            intents?.onSkipClick()
                        }
                    }
                )
            }
        }
    )
}
