/*
 * Compose and View helpers for input fields, horizontal lists and grids. The two input checks keep
 * the filter in remembered state across recompositions and write the new value back only when they
 * return true. The centering effect works out the selected index on every composition and scrolls
 * the list only when that index changes, using a pixel offset fixed at first composition. The
 * remaining helpers give grid items full-row spans, dim disabled content and give a View a rounded
 * solid background.
 */
package gr.valdato.wave_grocery.helpers

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.HexColor
import app.ui.util.dpToPxFloat
import gr.valdato.kmmsharedmodule.utils.greaterThan

/**
 *
 * Compose Extensions
 *
 */

@Composable
@JvmName("hasToResetInputFieldOf")
fun String?.hasToResetInputField(): Boolean = hasToResetInputField(this)

@Composable
fun hasToResetInputField(filter: String?): Boolean {
    val previousValue = remember { mutableStateOf(filter) }
    // Returns true only for the first non-null value after a null start. For example, null then
    // "a" gives true, but a later "b" gives false because the stored value is no longer null.
    return if (previousValue.value == null && filter != null) {
        previousValue.value = filter
        true
    } else {
        false
    }
}

@Composable
fun shouldUpdateInputField(filter: String?): Boolean {
    val previousValue = remember { mutableStateOf(filter) }
    // For example, "a" then "b" gives true and stores "b", and a repeated "b" gives false. Null
    // never gives true and is never stored.
    return if (previousValue.value != filter && filter != null) {
        previousValue.value = filter
        true
    } else {
        false
    }
}

@Composable
fun <T> CenterHorizontallySelectedItemEffect(
    items: ArrayList<T>?,
    isSelected: (T) -> Boolean,
    hasToReset: () -> Boolean,
    listState: LazyListState,
    horizontalPadding: Dp,
    itemWidthWithArrowsProgress: Dp,
) {
    fun findCurrentSelectedIndex(list: ArrayList<T>?, itemSelected: (T) -> Boolean): Int {
        val currentIndex = list?.indexOfFirst(itemSelected) ?: -1
        // A null list or a list with no selected item falls back to index 0.
        return if (currentIndex != -1) currentIndex else 0
    }

    // Keeping the index in state lets the LaunchedEffect key change only when the selection
    // actually moves.
    val selectedIndex = remember { mutableIntStateOf(findCurrentSelectedIndex(items, isSelected)) }

    val screenWidthInDp = LocalConfiguration.current.screenWidthDp.dp
    // These values are remembered without keys, so they are computed once and do not follow later
    // changes to padding, arrow width or screen width.
    val itemWidthWithArrowsProgressResult = remember { itemWidthWithArrowsProgress * 2 }
    val itemWidth = remember { screenWidthInDp - horizontalPadding - itemWidthWithArrowsProgressResult }
    // Worked example: screen 360dp, padding 32dp, arrows 20dp gives arrows 40dp, item 288dp and
    // offset -(144 + 40) = -184dp, used in pixels as the scroll offset.
    val density = LocalDensity.current
    val offset =
        remember { -with(density) { (itemWidth / 2 + itemWidthWithArrowsProgressResult).roundToPx() } }

    val currentSelectedIndex = findCurrentSelectedIndex(items, isSelected)
    if (currentSelectedIndex != selectedIndex.intValue) {
        selectedIndex.intValue = currentSelectedIndex
    }

    // A reset overrides the index found above, so the list scrolls back to item 0.
    if (hasToReset()) selectedIndex.intValue = 0

    LaunchedEffect(selectedIndex.intValue) {
        if (items?.size.greaterThan(0)) {
            // The negative offset places the selected item that far from the start edge instead of
            // flush against it.
            listState.animateScrollToItem(index = selectedIndex.intValue, scrollOffset = offset)
        }
    }
}

fun LazyGridScope.fullWidthItem(
    key: Any?,
    contentType: Any? = null,
    content: @Composable LazyGridItemScope.() -> Unit
) {
    item(
        key = key,
        span = { GridItemSpan(this.maxCurrentLineSpan) },
        contentType = contentType,
        content = content
    )
}

/**
 * Only changes the look to half alpha and does not block input.
 */
fun Modifier.isEnabled(isEnabled: Boolean) = this.alpha(alpha = if (isEnabled) 1F else .5F)

fun View.setCornerRadius(radius: Int, color: HexColor) {
    val newBackground = GradientDrawable()
    // The radius is given in dp and converted to pixels.
    newBackground.cornerRadius = radius.dpToPxFloat()
    newBackground.setColor(color.argb)
    background = newBackground
}
