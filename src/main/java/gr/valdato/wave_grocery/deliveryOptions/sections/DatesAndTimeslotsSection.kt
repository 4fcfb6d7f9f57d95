/*
 * Renders the dates and timeslots part of delivery options in Compose from a nullable
 * shared-module state. DatesAndTimeslotsSection draws a title, then either an empty state or two
 * subsections: a horizontal LazyRow of date cards and a plain vertical stack of timeslot rows.
 * Each subsection shows shimmer placeholders while its loading flag is true, and otherwise builds
 * one item view per model. The caller's select callbacks are passed down unchanged. Highlighting
 * comes only from each model's isSelected flag, so the caller must supply updated models for a tap
 * to change what looks selected.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsState
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import gr.valdato.kmmsharedmodule.utils.EnumEq
import gr.valdato.kmmsharedmodule.utils.EnumEqType
import gr.valdato.kmmsharedmodule.utils.OR
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.deliveryOptions.sections.common.ShimmerItemView
import gr.valdato.wave_grocery.deliveryOptions.sections.common.Status
import gr.valdato.wave_grocery.deliveryOptions.sections.common.StatusViewType
import gr.valdato.wave_grocery.helpers.CenterHorizontallySelectedItemEffect
import gr.valdato.wave_grocery.helpers.isEnabled
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * Draws one date as a 64 by 60 dp card. A selected card gets the additional[4] background and a
 * primary border, so the additional layer list needs at least five entries. An unselected card
 * gets the surface color and a g300 border. The title is h4 either way; only the subtitle switches
 * between h5 and subheading3. Every tap calls onSelect with this item, and there is no enabled
 * check as there is for timeslots.
 */
@Composable
private fun DateItemView(
    item: DateUIModel,
    onSelect: (DateUIModel) -> Unit,
) {
    val selected = item.isSelected
    val background = if (selected) FoundationsHolder.foundations.layers.additional[4].colorLong else FoundationsHolder.foundations.layers.surface.colorLong
    val border = BorderStroke(1.dp, if (selected) FoundationsHolder.foundations.layers.primary.colorLong else FoundationsHolder.foundations.layers.g300.colorLong)
    val titleStyle = if (selected) FoundationsHolder.foundations.textStyles.h4.toComposeStyle() else FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
    val subtitleStyle = if (selected) FoundationsHolder.foundations.textStyles.h5.toComposeStyle() else FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()

    Surface(
        modifier = Modifier
            .clickableIf { onSelect(item) },
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = background,
        border = border,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        // These 64 by 60 dp sizes match itemWidth and itemHeight in DatesSubSection, which also
        // size the shimmer cards and are handed to the centering effect.
        Box(modifier = Modifier
            .width(64.dp)
            .height(60.dp)) {
            Column(
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    item.title,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleStyle
                )
                Text(
                    item.subtitle,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = subtitleStyle
                )
            }
        }
    }
}

/**
 * A null section draws an empty title and passes null to both subsections, so the dates row has no
 * items and no timeslots are drawn.
 */
@Composable
fun DatesAndTimeslotsSection(
    section: KmmDeliveryOptionsState.DatesAndTimeslotsSection?,
    onSelectDate: (DateUIModel) -> Unit,
    onSelectTimeslot: (TimeslotUIModel) -> Unit,
) {
    Text(
        section?.title ?: "",
        modifier = Modifier.padding(horizontal = 16.dp),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
    )
    // The empty state shows only when the section and its emptyState exist and show is true. In
    // that case both subsections are skipped, even if one of them is still loading.
    if (section != null && section.emptyState != null && section.emptyState.show) {
        WGEmptyState(ImageSource(section.emptyState.imageResource.drawableResId), section.emptyState.title, section.emptyState.subtitle)
    } else {
        DatesSubSection(section?.datesSubSection, onSelectDate)
        TimeslotsSubSection(section?.timeslotsSubSection, onSelectTimeslot)
    }
}

@Composable
private fun DatesSubSection(
    section: KmmDeliveryOptionsState.DatesAndTimeslotsSection.DatesSubSection?,
    onSelectDate: (DateUIModel) -> Unit
) {
    // The list state is shared between the LazyRow and the centering effect, so the effect can act
    // on the same scroll position the row displays.
    val listState = rememberLazyListState()
    val itemWidth = remember { 64.dp }
    val itemHeight = remember { 60.dp }
    // This 8 dp matches the Arrangement.spacedBy(8.dp) below, so the effect is given the same gap
    // the row actually lays out.
    val spacing = remember { 8.dp }

    // The loading flag is passed as a lambda and read when the effect evaluates it. Selection is
    // found through each date's isSelected flag.
    CenterHorizontallySelectedItemEffect(
        section?.dates,
        { it.isSelected },
        { section?.loading == true },
        listState,
        itemWidth,
        spacing
    )

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (section?.loading == true) {
            // Three placeholder cards, sized like real date cards, fill the row while dates load.
            items(3) {
                ShimmerItemView(Modifier.size(itemWidth, itemHeight))
            }
        } else {
            // One item is added per date with no key, so Compose identifies date cards by their
            // position in the list.
            section?.dates?.forEach { date ->
                item {
                    DateItemView(date, onSelectDate)
                }
            }
        }
    }
}

/**
 * Draws one timeslot row. A FULLY_BOOKED slot is disabled: taps are swallowed inside clickableIf,
 * and both texts get the isEnabled(false) modifier. A selected row adds a 20 dp check icon and
 * uses h3 text instead of bodyReg. An optional fee is shown after the text in h4.
 */
@Composable
private fun TimeslotItemView(
    item: TimeslotUIModel,
    onSelect: (TimeslotUIModel) -> Unit,
) {
    val selected = item.isSelected
    val background = if (selected) FoundationsHolder.foundations.layers.additional[4].colorLong else FoundationsHolder.foundations.layers.surface.colorLong
    val border = BorderStroke(1.dp, if (selected) FoundationsHolder.foundations.layers.primary.colorLong else FoundationsHolder.foundations.layers.g300.colorLong)
    val textStyle = if (selected) FoundationsHolder.foundations.textStyles.h3.toComposeStyle() else FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
    val isEnabled = item.status != TimeslotUIModel.Status.FULLY_BOOKED

    // The horizontal padding comes after the click modifier and before the Surface's own
    // background and border. So it works as an outer 16 dp margin around the card, while the click
    // area still covers that margin.
    Surface(
        modifier = Modifier
            .clickableIf { if (isEnabled) onSelect(item) }
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = background,
        border = border
    ) {
        // The 56 dp height matches the loading shimmer rows in TimeslotsSubSection, so the layout
        // keeps its height when loading ends.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 450.dp)
                .height(56.dp)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (item.isSelected) {
                    WGImage(
                        ImageSource(Icons.Default.Check),
                        null,
                        Modifier.size(20.dp),
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    )
                    HorizontalSpace(8)
                }
                Text(
                    item.text,
                    modifier = Modifier.isEnabled(isEnabled),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle
                )
                item.fee?.let {
                    HorizontalSpace(4)
                    Text(
                        it,
                        modifier = Modifier.isEnabled(isEnabled),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                    )
                }
            }

            // The status badge is only shown for fully booked or low-capacity timeslots
            if (EnumEq(item.status, TimeslotUIModel.Status.FULLY_BOOKED, EnumEqType.EQUAL).OR(TimeslotUIModel.Status.SMALL_CAPACITY)) {
                // The when maps SMALL_CAPACITY to WARNING and FULLY_BOOKED to DANGER. The else
                // branch falls back to WARNING for any other status.
                Status(
                    item.status.localizedName,
                    when (item.status) {
                        TimeslotUIModel.Status.SMALL_CAPACITY -> StatusViewType.WARNING
                        TimeslotUIModel.Status.FULLY_BOOKED -> StatusViewType.DANGER
                        else -> StatusViewType.WARNING
                    }
                )
            }
        }
    }
}

@Composable
private fun TimeslotsSubSection(
    section: KmmDeliveryOptionsState.DatesAndTimeslotsSection.TimeslotsSubSection?,
    onSelectTimeslot: (TimeslotUIModel) -> Unit
) {
    // While loading, four shimmer rows of the same 56 dp shape are drawn, with an 8 dp gap after
    // rows 0 to 2 only. The early return keeps the real timeslots from also being drawn.
    if (section?.loading == true) {
        for (i in 0 until 4) {
            ShimmerItemView(Modifier
                .fillMaxWidth()
                .widthIn(max = 450.dp)
                .height(56.dp)
                .padding(horizontal = 16.dp))
            if (i != 3) VerticalSpace(8)
        }
        return
    }

    section?.timeslots?.let {
        // The gap goes only between rows. For three slots, lastIndex is 2, so gaps follow indices
        // 0 and 1. An empty list gives lastIndex -1 and draws nothing.
        val last = it.lastIndex
        it.forEachIndexed { index, timeslot ->
            TimeslotItemView(timeslot, onSelectTimeslot)
            if (index != last) {
                VerticalSpace(8)
            }
        }
    }
}
