/*
 * Renders a titled, horizontally scrolling row of delivery service cards from the services section
 * of the delivery-options state. ServicesSection passes each service to ServiceItemView. That view
 * derives its background, border, icon and tint only from the item's selected flag, and it reports
 * taps through onSelect without changing any state itself. While the section is loading, three
 * shimmer placeholders of card size stand in for the cards. CenterHorizontallySelectedItemEffect
 * receives the row's list state and the same card width and spacing, so those values must stay in
 * step with the card layout.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ShimmerItemView
import gr.valdato.wave_grocery.helpers.CenterHorizontallySelectedItemEffect
import selnovo.atoms.ImageSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.rounded.LocalShipping
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.Timer

/**
 * Check-mark badge pinned to the card's top-start corner. It is a BoxScope extension so it can use
 * align, which means it can only be called inside a Box.
 */
@Composable
private fun BoxScope.SelectedIcon() {
    Box(
        modifier = Modifier.padding(8.dp).align(Alignment.TopStart),
        contentAlignment = Alignment.Center
    ) {
        WGImage(
            ImageSource(Icons.Outlined.CheckCircle),
            null,
            Modifier.size(24.dp),
            FoundationsHolder.foundations.layers.primary.colorLong
        )
    }
}

@Composable
internal fun ServiceItemView(item: ServiceUIModel, onSelect: (ServiceUIModel) -> Unit) {
    // Selected items use the fifth shade of the palette as background
    val bg = if (item.isSelected) {
        FoundationsHolder.foundations.layers.additional[4].colorLong
    } else {
        FoundationsHolder.foundations.layers.surface.colorLong
    }
    val border = if (item.isSelected) {
        FoundationsHolder.foundations.layers.primary.colorLong
    } else {
        FoundationsHolder.foundations.layers.g300.colorLong
    }
    // Must cover every DeliveryServiceType because the result is used as a value. Selected cards
    // get the Rounded icon and unselected cards the Outlined one, so a selected EXPRESS service
    // shows Icons.Rounded.Timer.
    val iconPainter = when (item.type) {
        RemoteConfig.DeliveryServiceType.NORMAL -> if (item.isSelected) Icons.Rounded.LocalShipping else Icons.Outlined.LocalShipping

        RemoteConfig.DeliveryServiceType.EXPRESS -> if (item.isSelected) Icons.Rounded.Timer else Icons.Outlined.Timer

        RemoteConfig.DeliveryServiceType.TAKE_AWAY -> if (item.isSelected) Icons.Rounded.Storefront else Icons.Outlined.Storefront
    }
    val iconTint = if (item.isSelected) {
        FoundationsHolder.foundations.layers.primary.colorLong
    } else {
        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
    }

    Surface(
        modifier = Modifier.clickableIf {
            onSelect(item)
        },
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = bg,
        border = BorderStroke(1.dp, border)
    ) {
        // This 142.dp width must match itemWidth in ServicesSection, which the centering effect
        // and the shimmer placeholders also use.
        Box(Modifier.width(142.dp)) {
            if (item.isSelected) {
                // Added before the Column, so the centered content draws over the badge wherever
                // they overlap.
                SelectedIcon()
            }

            Column(
                Modifier.padding(12.dp).align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                WGImage(
                    ImageSource(iconPainter),
                    null,
                    Modifier.size(32.dp),
                    iconTint
                )

                // A single line with an ellipsis keeps long names from growing the card's height.
                Text(
                    text = item.name,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                )
            }
        }
    }
}

@Composable
@Preview
private fun ServiceItemViewPreview() {
    // Shows the same NORMAL service unselected and selected, one above the other, to compare both
    // styles.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ServiceItemView(
            item = ServiceUIModel(
                type = RemoteConfig.DeliveryServiceType.NORMAL,
                name = "Normal",
                isSelected = false
            )
        ) {}
        ServiceItemView(
            item = ServiceUIModel(
                type = RemoteConfig.DeliveryServiceType.NORMAL,
                name = "Normal",
                isSelected = true
            )
        ) {}
    }
}

@Composable
fun ServicesSection(
    section: KmmDeliveryOptionsState.ServicesSection?,
    onSelect: (ServiceUIModel) -> Unit
) {
    val listState = rememberLazyListState()
    // Card width, height and gap are shared by the effect, the placeholders and the row
    // arrangement, so each value is defined once here.
    val itemWidth = remember { 142.dp }
    val itemHeight = remember { 84.dp }
    val spacing = remember { 8.dp }

    // The loading flag is passed as a lambda, so it reads the current section each time it is
    // evaluated. A null section counts as not loading.
    CenterHorizontallySelectedItemEffect(
        section?.services,
        { it.isSelected },
        { section?.loading == true },
        listState,
        itemWidth,
        spacing,
    )

    // A null section still lays out an empty title.
    Text(
        section?.title.orEmpty(),
        modifier = Modifier.padding(horizontal = 16.dp),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
    )

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // A null section or null services list falls into the else branch and produces an empty
        // row, not placeholders.
        if (section?.loading == true) {
            // A fixed count of three placeholders, each 142.dp by 84.dp, regardless of how many
            // services eventually load.
            items(3) {
                ShimmerItemView(
                    Modifier.size(width = itemWidth, height = itemHeight)
                )
            }
        } else section?.services?.forEach { service ->
            item {
                ServiceItemView(item = service, onSelect)
            }
        }
    }
}
