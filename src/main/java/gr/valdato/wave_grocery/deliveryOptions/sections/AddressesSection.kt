/*
 * Renders the delivery-options address picker: a section title over a horizontal lazy row of
 * address cards, with shimmer placeholders while loading. AddressesSection reads the nullable
 * section state. For each address it emits either an action card (for two reserved ids) or an
 * AddressItemView card, which uses TitleView for its icon and title. The cards keep no state of
 * their own: they restyle from isSelected and report taps upward only through onSelect. An effect
 * scrolls the row so the selected address sits centered, and it uses the same card width and
 * spacing as the row layout.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Work
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Work
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ActionItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ShimmerItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusViewType
import gr.valdato.wave_grocery.helpers.CenterHorizontallySelectedItemEffect
import gr.valdato.wave_grocery.helpers.isEnabled
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * One address card with a fixed 316dp width, the same value AddressesSection passes as itemWidth
 * to the centering effect. Postal-code cards are 92dp tall and the rest are 112dp, so a postal
 * card matches the 92dp change-postal action card.
 */
@Composable
private fun AddressItemView(
    item: AddressUIModel,
    onSelect: (AddressUIModel) -> Unit,
) {
    val type = item.type
    val isPostal = type == AddressUIModel.Type.POSTAL_CODE
    val height = if (isPostal) 92.dp else 112.dp
    // A selected card takes the fifth additional layer as background and the primary color as
    // border. An unselected card uses the plain background with a g300 border.
    val backgroundColor = if (item.isSelected) FoundationsHolder.foundations.layers.additional[4].colorLong else FoundationsHolder.foundations.layers.background.colorLong
    val borderColor = if (item.isSelected) FoundationsHolder.foundations.layers.primary.colorLong else FoundationsHolder.foundations.layers.g300.colorLong
    val isSelectable = item.isSelectable
    // The lambda is always passed to clickableIf, but it calls onSelect only when isSelectable is
    // true. Taps on non-selectable addresses therefore do nothing, while the card's text is still
    // passed isSelectable through isEnabled.
    val onClick = {
        if (isSelectable) {
            onSelect(item)
        }
    }

    Surface(
        modifier = Modifier.clickableIf(onClick = onClick),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = backgroundColor,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Box(
            modifier = Modifier.size(316.dp, height),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.padding(16.dp).align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TitleView(item)
                // With an empty subtitle, both the text and its 4dp spacer are skipped, leaving
                // only the 8dp gap between title and status.
                if (item.subtitle.isNotEmpty()) {
                    4.HorizontalSpace()
                    Text(
                        text = item.subtitle,
                        modifier = Modifier.fillMaxWidth().isEnabled(isSelectable),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                    )
                }
                8.HorizontalSpace()
                // SERVED maps to SUCCESS, NOT_SERVED to DANGER and STORE_UNAVAILABILITY to
                // WARNING. A null status or any other value falls back to SUCCESS with empty
                // status text, and a null info becomes empty text too.
                StatusView(
                    type = when (item.status) {
                        AddressUIModel.Status.SERVED -> StatusViewType.SUCCESS
                        AddressUIModel.Status.NOT_SERVED -> StatusViewType.DANGER
                        AddressUIModel.Status.STORE_UNAVAILABILITY -> StatusViewType.WARNING
                        else -> StatusViewType.SUCCESS
                    },
                    statusText = item.status?.localizedName ?: "",
                    infoText = item.info ?: "",
                )
            }
        }
    }
}

/**
 * Shows the same address unselected and then selected, 8dp apart, so the two color and icon styles
 * can be compared.
 */
@Composable
@Preview
private fun AddressItemViewPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AddressItemView(
            item = AddressUIModel(
                id = "1",
                title = "Normal",
                subtitle = "Street 1, 12345, Athens",
                type = AddressUIModel.Type.HOME,
                status = AddressUIModel.Status.SERVED,
                info = "",
                isSelected = false,
            ),
            onSelect = {},
        )

        AddressItemView(
            item = AddressUIModel(
                id = "1",
                title = "Normal",
                subtitle = "Street 1, 12345, Athens",
                type = AddressUIModel.Type.HOME,
                status = AddressUIModel.Status.SERVED,
                info = "",
                isSelected = true,
            ),
            onSelect = {},
        )
    }
}

/**
 * A null data renders an empty title and a row with no items. While loading is true, three shimmer
 * placeholders replace the addresses entirely.
 */
@Composable
fun AddressesSection(
    data: KmmDeliveryOptionsState.AddressesSection?,
    onSelect: (AddressUIModel) -> Unit,
) {
    val listState = rememberLazyListState()

    // The 316dp width has to equal AddressItemView's box width and the 16dp spacing has to equal
    // the row's spacedBy value, or centering lands off the selected card. The 112dp height is used
    // only to size the shimmer placeholders.
    val itemWidth = remember { 316.dp }
    val itemHeight = remember { 112.dp }
    val spacing = remember { 16.dp }

    // Keeps the selected address centered in the row
    CenterHorizontallySelectedItemEffect(
        data?.addresses,
        { it.isSelected },
        { data?.loading == true },
        listState,
        itemWidth,
        spacing,
    )

    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = data?.title ?: "",
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
    )
    // The 16dp content padding applies on every side of the row, in addition to the 16dp gap
    // between cards.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        if (data?.loading == true) {
            items(3) {
                ShimmerItemView(Modifier.size(itemWidth, itemHeight))
            }
        } else {
            // Items are emitted in list order with no keys, so the row identifies them by
            // position. Two reserved id strings mark action entries rather than real addresses.
            // Their tap forwards the model itself to onSelect, so the caller tells them apart from
            // addresses by id.
            data?.addresses?.forEach {
                when (it.id) {
                    "ADDRESS_UI_MODEL_ADD_NEW_ID" -> item {
                        ActionItemView(
                            imageModel = ImageSource(Icons.Filled.Add),
                            title = it.title,
                            onSelect = {
                                onSelect(it)
                            },
                        )
                    }
                    "ADDRESS_UI_MODEL_CHANGE_POSTAL_ID" -> item {
                        // Given the 92dp height so it lines up with postal-code address cards
                        // instead of taking the action card's own height.
                        ActionItemView(
                            imageModel = ImageSource(Icons.Filled.LocationOn),
                            title = it.title,
                            height = 92.dp,
                            onSelect = {
                                onSelect(it)
                            },
                        )
                    }
                    else -> item {
                        // Receives onSelect directly, so the card's isSelectable check decides
                        // whether a tap reaches the caller.
                        AddressItemView(
                            item = it,
                            onSelect = onSelect,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Picks the icon by address type, using the rounded variant when selected and the filled one
 * otherwise. OTHER, POSTAL_CODE and any other type all share the location icon. The icon is tinted
 * primary when selected and the title is cut to one line with an ellipsis.
 */
@Composable
private fun TitleView(
    model: AddressUIModel,
) {
    val image = when (model.type) {
        AddressUIModel.Type.HOME -> if (model.isSelected) Icons.Rounded.Home else Icons.Filled.Home
        AddressUIModel.Type.WORK -> if (model.isSelected) Icons.Rounded.Work else Icons.Filled.Work
        AddressUIModel.Type.OTHER -> if (model.isSelected) Icons.Rounded.LocationOn else Icons.Filled.LocationOn
        AddressUIModel.Type.POSTAL_CODE -> if (model.isSelected) Icons.Rounded.LocationOn else Icons.Filled.LocationOn
        else -> if (model.isSelected) Icons.Rounded.LocationOn else Icons.Filled.LocationOn
    }
    // Receives isSelectable through isEnabled, the same as the subtitle, so title and subtitle
    // react to the flag together.
    Row(
        modifier = Modifier.fillMaxWidth().isEnabled(model.isSelectable),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WGImage(
            imageSource = ImageSource(image),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (model.isSelected) FoundationsHolder.foundations.layers.primary.colorLong else FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        )
        Text(
            text = model.title,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
        )
    }
}
