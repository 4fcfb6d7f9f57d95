/*
 * Lays out a horizontally scrolling row with one WGFilterChip per FilterChipModel. The chip whose
 * id equals selectedFilterId is marked as selected. Tapping another chip passes its model to
 * onSelected. The caller keeps the selection and must pass the new id back for the highlight to
 * move. The preview shows four filters with the second one selected.
 */
package gr.valdato.wave_grocery.customViews.filterChips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.ArrayList

@Composable
fun WGFilterChips(
    modifier: Modifier = Modifier,
    filters: ArrayList<FilterChipModel>,
    radius: Dp = 30.dp,
    selectedFilterId: String,
    onSelected: (FilterChipModel) -> Unit,
) {

    // Remembering the list state keeps the scroll position across recompositions.
    val listState = rememberLazyListState()
    LazyRow(
        modifier = modifier.fillMaxWidth()
            .wrapContentHeight(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        // Filter ids become the item keys, so they must be unique, because duplicate keys make
        // LazyRow fail. A null id falls back to a position-based key.
        filters.forEach { filter ->
            item(key = filter.id) {
                // A filter with a null id is never shown as selected, because selectedFilterId
                // cannot be null.
                WGFilterChip(
                    name = filter.name,
                    radius = radius,
                    isSelected = filter.id == selectedFilterId,
                    onSelected = { onSelected(filter) }
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun WGFilterChipsPreview() {

    val filters = arrayListOf(
        FilterChipModel(id = "id1", name = "Filter 1"),
        FilterChipModel(id = "id2", name = "Filter 2"),
        FilterChipModel(id = "id3", name = "Filter 3"),
        FilterChipModel(id = "id4", name = "Filter 4"),
    )

    WGFilterChips(
        filters = filters,
        selectedFilterId = "id2",
        onSelected = { filterModel ->
            println("selected filter [${filterModel.id}]")
        }
    )
}
