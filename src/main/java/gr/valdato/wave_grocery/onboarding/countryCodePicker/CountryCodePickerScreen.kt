/*
 * Shows a searchable list of countries with their dial codes, driven by a shared view model.
 * CountryCodePickerScreen hands eventConsumer to the view model's events and reads its state,
 * places Header in BaseScreen's toolbar slot, and fills a LazyColumn with one CountryCodeItem per
 * country in that state. Row taps, the close button and search text are all passed to the view
 * model through onSelection, onCloseScreen and onSearch. The screen keeps no selection or query of
 * its own; what it shows comes only from the observed state.
 */
package gr.valdato.wave_grocery.onboarding.countryCodePicker

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerState
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.kmmsharedmodule.utils.CountryUIModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.WGSearchViewV2
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * One tappable row: a 24 inset on each side, an optional flag, then the dial code and the country
 * name.
 */
@Composable
private fun CountryCodeItem(model: CountryUIModel, showFlag: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = FoundationsHolder.foundations.layers.background.colorLong)
            .clickableIf { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(24)
        // When flags are hidden, both the image and its 16 spacer are skipped, so the dial code
        // sits right after the 24 inset.
        if (showFlag) {
            WGImage(
                imageSource = ImageSource(url = model.flagUrl),
                contentDescription = model.name,
                modifier = Modifier
                    .size(width = 24.dp, height = 16.dp),
                contentScale = ContentScale.FillWidth
            )
            HorizontalSpace(16)
        }
        // The 18dp vertical padding on the dial code sets the row's height, because the name text
        // has no padding of its own.
        Text(
            text = model.dialCode,
            modifier = Modifier
                .padding(vertical = 18.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        HorizontalSpace(16)
        Text(
            text = model.name,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        HorizontalSpace(24)
    }
}

@Composable
fun CountryCodePickerScreen(
    viewModel: KmmCountryCodePickerViewModel,
    eventConsumer: (KmmCountryCodePickerFlow) -> Unit,
    onVoiceSearchClick: (Intent, (ActivityResult) -> Unit) -> Unit
) {
    // A new default state object is built on every recomposition and given to stateObserver along
    // with the view model.
    val state = KmmCountryCodePickerState()
    viewModel.WatchEvents(eventConsumer)
    // stateDelegate may be null, so every read below uses safe calls: a null state gives an empty
    // list and no flags.
    val stateDelegate by viewModel.stateObserver(state)
    // The same list state goes to BaseScreen and to the LazyColumn, so BaseScreen sees the list's
    // scroll position.
    val listState = rememberLazyListState()

    BaseScreen(
        scrollableState = ScreenScrollableState(listState),
        toolbar = {
            Header(
                state = stateDelegate,
                viewModel,
                onVoiceSearchClick
            )
        }
    ) {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Each country becomes its own item with no key, so items are matched by position when
            // the list changes, for example after a search.
            stateDelegate?.countries?.forEach { model ->
                item {
                    CountryCodeItem(
                        model = model,
                        showFlag = stateDelegate?.showFlags ?: false,
                        onClick = {
                            viewModel.onSelection(model)
                        }
                    )
                }
            }
        }
    }
}

/**
 * The toolbar area holds a close button and a search field, both wired to the view model's
 * intents. If intents is null, these controls do nothing.
 */
@Composable
private fun Header(
    state: KmmCountryCodePickerState?,
    intents: KmmCountryCodePickerIntents?,
    onVoiceSearchClick: (Intent, (ActivityResult) -> Unit) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        /** Toolbar Header */
        WGToolbar(
            title = state?.toolbar,
            navType = WGToolbarNavType.CLOSE,
            onNavigationClick = { intents?.onCloseScreen() }
        )

        Box(
            modifier = Modifier
                .background(color = FoundationsHolder.foundations.layers.background.colorLong)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Each search text is sent to onSearch unchanged. The hint comes from the state
                // and is null until a state exists.
                WGSearchViewV2(
                    hint = state?.searchHint,
                    onSearch = { text ->
                        intents?.onSearch(text)
                    }
                )
            }
        }

    }
}
