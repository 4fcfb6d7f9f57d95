/*
 * Renders the store-picker part of the delivery options screen as a titled horizontal lazy row of
 * store cards. StoresSection reads a nullable section state. While it is loading, the row shows
 * three shimmer placeholders. Otherwise each store becomes either an arrow action item, for the
 * show-all id, or a StoreItemView card. StoreItemView derives its colours, border, shape and size
 * from the list type and the selection flag, and hands its options icon to StoreItemOptionsView.
 * Taps travel up only through the onSelect and onOptionsClick callbacks. The row's list state,
 * card width and spacing are also passed to CenterHorizontallySelectedItemEffect, so they must
 * stay in step with the row's layout.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.MoreVert
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ActionItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ShimmerItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusViewType
import gr.valdato.wave_grocery.helpers.CenterHorizontallySelectedItemEffect
import selnovo.atoms.ImageSource
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * Draws a 24dp more-options icon pinned to the end of a 28dp box. Tapping it passes the whole
 * model to onSelect, which the card wires to onOptionsClick.
 */
@Composable
private fun StoreItemOptionsView(
    model: StoreUIModel,
    onSelect: (StoreUIModel) -> Unit
) {
    // A null list and an empty list both mean no options, and then nothing is emitted. In that
    // case the store name's weight takes the freed row width.
    if (model.options.isNullOrEmpty()) return
    Box (
        modifier = Modifier
            .size(28.dp)
    ) {
        WGImage(
            imageSource = ImageSource(Icons.Default.MoreVert),
            contentDescription = null,
            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterEnd)
                .clickableIf {
                    onSelect(model)
                },
        )
    }
}

/**
 * Draws one store card and reports a tap anywhere on the card through onSelect. HORIZONTAL, the
 * default, gives a fixed 316x112dp rounded card with a 1dp border. VERTICAL gives a full-width,
 * 112dp-high rectangle with no border.
 */
@Composable
fun StoreItemView(
    item: StoreUIModel,
    type: StoresListType = StoresListType.HORIZONTAL,
    onSelect: (StoreUIModel) -> Unit,
    onOptionsClick: (StoreUIModel) -> Unit
) {
    // In both list types, selection is shown by the background colour. Horizontal cards also show
    // it through the border colour, primary versus g300.
    val backgroundColor = if (item.isSelected) FoundationsHolder.foundations.layers.additional[4].colorLong
    else FoundationsHolder.foundations.layers.surface.colorLong
    val borderStroke = when (type) {
        StoresListType.HORIZONTAL -> BorderStroke(1.dp, if (item.isSelected) FoundationsHolder.foundations.layers.primary.colorLong else FoundationsHolder.foundations.layers.g300.colorLong)
        StoresListType.VERTICAL -> null
    }
    val shape = when (type) {
        StoresListType.HORIZONTAL -> RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp)
        StoresListType.VERTICAL -> RectangleShape
    }
    // Only VERTICAL fills the width, and this flag chooses the box size below.
    val fillWidth = type == StoresListType.VERTICAL
    Card (
        backgroundColor = backgroundColor,
        shape = shape,
        border = borderStroke,
        elevation = 0.dp,
        modifier = Modifier
            .clickableIf {
                onSelect(item)
            }
    ) {
        val cardModifier: Modifier = if (fillWidth) {
            Modifier
                .fillMaxWidth()
                .height(112.dp)
        } else {
            // These 316x112dp match itemWidth and itemHeight in StoresSection. This keeps the
            // shimmer placeholders the same size as real horizontal cards and keeps the width
            // given to the centering effect accurate.
            Modifier
                .size(316.dp, 112.dp)
        }
        Box(
            modifier = cardModifier
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f gives the name all the width left after the options icon, cut to
                    // one ellipsized line.
                    Text(
                        text = item.fullName,
                        modifier = Modifier.weight(1f),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                    )
                    StoreItemOptionsView(
                        item,
                        onSelect = onOptionsClick
                    )
                }
                // The 4dp gap and the subtitle line are added only for a non-empty subtitle, so a
                // card without one stays compact and vertically centred.
                if (item.subtitle.isNotEmpty()) {
                    4.VerticalSpace()
                    Text(
                        text = item.subtitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    )
                }
                8.VerticalSpace()
                // Status maps to badge type as follows: OPEN gives SUCCESS, FULL and CLOSED give
                // DANGER, and CLOSING_SOON gives WARNING. Any other status falls back to SUCCESS.
                // A null info becomes an empty string.
                StatusView(
                    when (item.status) {
                        StoreUIModel.Status.OPEN -> StatusViewType.SUCCESS
                        StoreUIModel.Status.FULL,
                        StoreUIModel.Status.CLOSED -> StatusViewType.DANGER
                        StoreUIModel.Status.CLOSING_SOON -> StatusViewType.WARNING
                        else -> StatusViewType.SUCCESS
                    },
                    item.status.localizedName,
                    item.info ?: ""
                )
            }
        }
    }
}

/**
 * Shows two horizontal cards that differ only in isSelected, so the selected and unselected
 * colours and borders can be compared side by side.
 */
@Preview
@Composable
private fun StoreItemViewPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        StoreItemView(
            StoreUIModel(
                id = "1",
                fullName = "Normal",
                subtitle = "Street 1, 12345, Athens",
                status = StoreUIModel.Status.OPEN,
                info = "",
                isSelected = false,
            ),
            StoresListType.HORIZONTAL, {}, {}
        )
        StoreItemView(
            StoreUIModel(
                id = "1",
                fullName = "Normal",
                subtitle = "Street 1, 12345, Athens",
                status = StoreUIModel.Status.OPEN,
                info = "",
                isSelected = true,
            ),
            StoresListType.HORIZONTAL, {}, {}
        )
    }
}

/**
 * Shows the section title and the store row. A null section yields an empty title and an empty
 * row, because both the loading check and the stores loop fall through on null.
 */
@Composable
fun StoresSection(
    section: KmmDeliveryOptionsState.StoresSection?,
    onSelect: (StoreUIModel) -> Unit,
    onOptionsClick: (StoreUIModel) -> Unit
) {
    val listState = rememberLazyListState()
    // Remembered sizes shared by the placeholders, the row spacing and the centering effect.
    // Changing one without the card size in StoreItemView would put them out of step.
    val itemWidth = remember { 316.dp }
    val itemHeight = remember { 112.dp }
    val spacingH = remember { 16.dp }
    // The selected store is found through isSelected. Loading is passed as a lambda, so it is read
    // each time the effect calls it rather than once here.
    CenterHorizontallySelectedItemEffect(
        section?.stores,
        { item -> item.isSelected },
        { section?.loading == true },
        listState,
        itemWidth,
        spacingH
    )

    Text(
        text = section?.title ?: "",
        modifier = Modifier.padding(horizontal = 16.dp),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
    )
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(spacingH)
    ) {
        // Loading takes precedence over any stores already present. It always shows exactly three
        // placeholders, whatever the store count.
        if (section?.loading == true) {
            items(3) {
                ShimmerItemView(
                    Modifier.size(itemWidth, itemHeight)
                )
            }
        } else {
            section?.stores?.forEach { store ->
                // The "show all" entry is rendered as an action item instead of a store card
                if (store.id == "STORE_UI_MODEL_SHOW_ALL_ID") {
                    // The show-all entry forwards its own model to onSelect, so the caller has to
                    // recognise it by its id.
                    item {
                        ActionItemView(
                            imageModel = ImageSource(Icons.Default.ArrowForward),
                            title = store.fullName,
                            onSelect = {
                                onSelect(store)
                            }
                        )
                    }
                } else {
                    // Items are added without keys, so each one is identified only by its position
                    // in the row.
                    item {
                        StoreItemView(
                            store,
                            onSelect = onSelect,
                            onOptionsClick = onOptionsClick
                        )
                    }
                }
            }
        }
    }
}
