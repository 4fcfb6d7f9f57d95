/*
 * Shows a bottom sheet where the user picks a date and a timeslot from two side-by-side vertical
 * pickers and then confirms. TimeslotSelectorBottomSheet works out a starting date and passes it
 * to TimeslotSelectorView. Each change the view reports through onChange is copied into the
 * sheet's own remembered state. The view tracks its selected date, its selected timeslot and that
 * date's timeslot list, and two LaunchedEffect blocks keyed on the pagers' current pages update
 * them as the user scrolls. On confirm, the sheet finds the timeslot's position, calls onSave and
 * then onClose.
 */
package gr.valdato.wave_grocery.order.checkout

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.order.checkout.AvailableTimeslotsUIModel
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetHeader
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import kotlin.math.abs
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.foundations.FoundationsHolder

@Composable
fun TimeslotSelectorBottomSheet(modifier: Modifier, date: String?, timeslot: String?, list: ArrayList<AvailableTimeslotsUIModel>?, onSave: (date: String?, timeslot: String?, index: Int) -> Unit, onClose: () -> Unit) {
    // Fall back to the first available date when the given one is not in the list
    var initialDate = date
    // A null or empty list also makes this condition true, and initialDate then becomes null, so
    // both pickers start with no pages.
    if (list?.firstOrNull { it.date == date } == null) {
        initialDate = list?.getOrNull(0)?.date
    }
    // remember has no keys, so later changes to date, timeslot or list passed by the caller do not
    // reset these values.
    val selectedDate = remember { mutableStateOf(initialDate) }
    val selectedTimeslot = remember { mutableStateOf(timeslot) }
    Column(modifier = modifier.fillMaxWidth().wrapContentHeight().background(FoundationsHolder.foundations.layers.background.colorLong)) {
        BottomSheetHeader(MR.strings.checkout_timeslot_selector_header.getKmmString().toString(LocalContext.current), onClose)
        VerticalSpace(16)
        Text(MR.strings.checkout_timeslot_selector_message.getKmmString().toString(LocalContext.current), modifier = Modifier.fillMaxWidth(), color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong, textAlign = TextAlign.Center, style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle())
        VerticalSpace(16)
        // The view receives the resolved date but the caller's original timeslot. If that timeslot
        // is not in the date's list, the timeslot pager starts at page 0 and reports that slot.
        TimeslotSelectorView(initialDate, timeslot, list) { d, t ->
            selectedDate.value = d
            selectedTimeslot.value = t
        }
        VerticalSpace(16)
        BottomStickyButton(getString(MR.strings.checkout_timeslot_selector_button)) {
            // Position of the selected timeslot within the selected date's timeslots
            var index = 0
            // The loop does not stop at the first match, so if a date appears twice the last
            // matching entry decides the index. For example, date 4 with timeslot 2 gives
            // indexOfFirst 1, while a missing timeslot gives -1, which becomes 0.
            list?.forEach {
                if (it.date == selectedDate.value) {
                    index = validateIndex(it.timeslots.indexOfFirst { slot -> slot == selectedTimeslot.value })
                }
            }
            onSave(selectedDate.value, selectedTimeslot.value, index)
            // onSave runs before onClose, so the caller receives the choice before the sheet is
            // dismissed.
            onClose()
        }
    }
}

@Preview
@Composable
private fun TimeslotSelectorBottomSheetPreview() {
    // The preview's date 4 exists in the list, so it opens on date 4, page 3, with timeslot 2 on
    // page 1.
    TimeslotSelectorBottomSheet(Modifier, "date 4", "timeslot 2", arrayListOf(
        AvailableTimeslotsUIModel().apply {
            date = "date 1"
            timeslots = arrayListOf("timeslot 1", "timeslot 2", "timeslot 3", "timeslot 4")
        },
        AvailableTimeslotsUIModel().apply {
            date = "date 2"
            timeslots = arrayListOf("timeslot 1", "timeslot 2", "timeslot 3", "timeslot 4", "timeslot 5")
        },
        AvailableTimeslotsUIModel().apply {
            date = "date 3"
            timeslots = arrayListOf("timeslot 1", "timeslot 2", "timeslot 3")
        },
        AvailableTimeslotsUIModel().apply {
            date = "date 4"
            timeslots = arrayListOf("timeslot 1", "timeslot 2", "timeslot 3", "timeslot 4", "timeslot 5", "timeslot 6")
        },
        AvailableTimeslotsUIModel().apply {
            date = "date 5"
            timeslots = arrayListOf("timeslot 1", "timeslot 2", "timeslot 3", "timeslot 4", "timeslot 5", "timeslot 6", "timeslot 7", "timeslot 8")
        }
    ), onSave = { _, _, _ ->

    }, onClose = {})
}

@Composable
@SuppressLint("MutableCollectionMutableState")
fun TimeslotSelectorView(date: String?, timeslot: String?, timeslotsByDate: ArrayList<AvailableTimeslotsUIModel>?, onChange: (date: String?, timeslot: String?) -> Unit) {
    // Captured once; a null timeslotsByDate gives null here, and the dates pager then has zero
    // pages.
    val allDates = remember { timeslotsByDate?.mapTo(ArrayList()) { it.date } }
    val selectedDate = remember { mutableStateOf(date) }
    val selectedTimeslot = remember { mutableStateOf(timeslot) }
    // Holds the timeslots of the selected date only; it is replaced whenever the date pager
    // settles on another date.
    val visibleTimeslots = remember { mutableStateOf(timeslotsByDate?.firstOrNull { it.date == date }?.timeslots) }
    Row(modifier = Modifier.fillMaxWidth().height(190.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // For example, selecting date 4 in the preview gives initial page 3. A date missing from
        // allDates gives indexOf -1, which validateIndex turns into 0.
        val datesPagerState = rememberPagerState(initialPage = validateIndex(allDates?.indexOf(selectedDate.value))) {
            allDates?.size ?: 0
        }
        // Vertical padding of 76dp on each side of the 190dp row leaves 38dp, enough for one 34dp
        // item. The current page therefore sits in the middle, with its neighbours visible above
        // and below.
        VerticalPager(datesPagerState, modifier = Modifier.weight(1f).fillMaxHeight(), contentPadding = PaddingValues(vertical = 76.dp), pageSpacing = 0.dp, userScrollEnabled = true) {
            // The offset is the signed distance from the current page. For example, with
            // currentPage 3, fraction 0.2 and item 5, the offset is -1.8.
            SelectorItemView(allDates?.getOrNull(it), datesPagerState.currentPage - it + datesPagerState.currentPageOffsetFraction)
        }
        HorizontalSpace(8)
        // The page-count lambda reads visibleTimeslots.value, so the count follows the list
        // whenever the selected date changes.
        val timeslotsPagerState = rememberPagerState(initialPage = validateIndex(visibleTimeslots.value?.indexOfFirst { it == selectedTimeslot.value })) {
            visibleTimeslots.value?.size ?: 0
        }
        VerticalPager(timeslotsPagerState, modifier = Modifier.weight(1f).fillMaxHeight(), contentPadding = PaddingValues(vertical = 76.dp), pageSpacing = 0.dp, userScrollEnabled = true) {
            SelectorItemView(visibleTimeslots.value?.getOrNull(it), timeslotsPagerState.currentPage - it + timeslotsPagerState.currentPageOffsetFraction)
        }
        // A new date resets the timeslot selection to the first slot of that date
        LaunchedEffect(datesPagerState.currentPage) {
            // The page already showing the selected date keeps its timeslot
            if (allDates?.getOrNull(datesPagerState.currentPage) == selectedDate.value) return@LaunchedEffect
            selectedDate.value = allDates?.getOrNull(datesPagerState.currentPage)
            visibleTimeslots.value = timeslotsByDate?.firstOrNull { it.date == selectedDate.value }?.timeslots
            selectedTimeslot.value = visibleTimeslots.value?.getOrNull(0)
            // If this scroll changes the timeslot page, the effect below also runs and sets the
            // timeslot from the new page.
            timeslotsPagerState.animateScrollToPage(0)
            onChange(selectedDate.value, selectedTimeslot.value)
        }
        // This also runs on first composition, so the parent receives the starting date and
        // timeslot before the user scrolls.
        LaunchedEffect(timeslotsPagerState.currentPage) {
            selectedTimeslot.value = visibleTimeslots.value?.getOrNull(timeslotsPagerState.currentPage)
            onChange(selectedDate.value, selectedTimeslot.value)
        }
    }
}

@Composable
private fun SelectorItemView(text: String?, offset: Float) {
    // Items fade and shrink the farther they are from the current page
    val alpha = 1f - abs(offset).coerceIn(0f, 1f)
    // An offset of 0 gives 22sp, an offset of 1 gives 18sp, and any offset of 2 or more stays at
    // 14sp.
    val fontSize = (22 - 4 * abs(offset).coerceIn(0f, 2f)).sp
    // The row background is fully opaque at offset 0 and fully transparent at an offset of 1 or
    // more.
    Box(modifier = Modifier.fillMaxWidth().height(34.dp).background(FoundationsHolder.foundations.layers.surface.colorLong.copy(alpha = alpha)), contentAlignment = Alignment.Center) {
        // Text alpha drops by 0.3 per page of offset, capped at 3 pages. An offset of 1 gives 0.7
        // and an offset of 3 gives 0.1.
        Text(text ?: "", modifier = Modifier.alpha(1f - abs(offset).coerceIn(0f, 3f) * 0.3f), color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle().copy(fontSize = fontSize))
    }

}

/**
 * Maps null or negative results, such as -1 from indexOf or indexOfFirst, to page 0, and passes
 * any other value through unchanged.
 */
private fun validateIndex(item: Int?): Int {
    return if (item == null || item < 0) 0 else item
}
