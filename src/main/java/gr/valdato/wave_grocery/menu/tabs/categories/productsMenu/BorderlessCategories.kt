/*
 * Renders a fixed-height horizontal row of categories, highlights the entry whose id matches
 * selectedId and scrolls that entry into view. BorderlessCategories owns the list state and a
 * coroutine scope. It hands them, along with the row's item scope, to fillCategoriesRow. That
 * function adds one BorderlessSubCategoryOption per category and then launches the scroll. Each
 * option reports its own id through the shared callback, and the caller decides the new selection
 * by passing selectedId back in.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.wave_grocery.order.checkout.checkoutOptions.animateScrollAndCentralizeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BorderlessCategories(
    modifier: Modifier,
    list: ArrayList<CategoryModel>?,
    selectedId: String?,
    styles: SubcategoriesStyles,
    onSubCategoryClicked: (categoryId: String?) -> Unit
) {
    // The same state drives the row and the scroll launched in fillCategoriesRow, so the animated
    // scroll moves this row.
    val categoriesListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(styles.unselectedContainerColor),

        state = categoriesListState
    ) {
        // this is the LazyRow's LazyListScope; items can only be added through it, so it is passed
        // in explicitly.
        fillCategoriesRow(
            list,
            coroutineScope,
            selectedId,
            styles,
            onSubCategoryClicked,
            categoriesListState,
            this
        )
    }
}

internal fun fillCategoriesRow(
    list: ArrayList<CategoryModel>?,
    coroutineScope: CoroutineScope,
    selectedSubCategoryId: String?,
    styles: SubcategoriesStyles,
    onSubCategoryClicked: (categoryId: String?) -> Unit,
    categoriesListState: LazyListState,
    lazyColumnScope: LazyListScope
) {
    // A null list adds no items, leaving an empty 46dp strip.
    list?.let {
        for (categoryModel in it) {
            lazyColumnScope.item {
                BorderlessSubCategoryOption(
                    name = categoryModel.name,
                    id = categoryModel.id,
                    selected = categoryModel.id == selectedSubCategoryId,
                    subCategoriesStyles = styles,
                    onClick = onSubCategoryClicked
                )
            }
        }
    }

    // indexOfFirst returns -1 when no id equals the selection; a null list gives 0. Example: ids
    // [a, b, c] with selection c gives 2.
    val selectedSubCategory = list?.indexOfFirst { c ->
        c.id == selectedSubCategoryId
    } ?: 0

    // The scroll is launched every time this row content is built, not only when the selection
    // changes. A -1 index falls back to the first item.
    coroutineScope.launch {
        categoriesListState.animateScrollAndCentralizeItem(
            if (selectedSubCategory >= 0) selectedSubCategory else 0,
            this
        )
    }
}

@Composable
fun BorderlessSubCategoryOption(
    name: String?,
    id: String?,
    selected: Boolean,
    subCategoriesStyles: SubcategoriesStyles,
    onClick: (categoryId: String?) -> Unit
) {
    val foundations = FoundationsHolder.foundations

    // Selection changes both the weight (bold or regular body style) and the colour (primary layer
    // or the style's unselected colour).
    val textStyle = if (selected) {
        foundations.textStyles.bodyBold.toComposeStyle()
    } else {
        foundations.textStyles.bodyReg.toComposeStyle()
    }

    val textColor = if (selected) {
        foundations.layers.primary.colorLong
    } else {
        subCategoriesStyles.unselectedColor
    }

    /**
     * SubCategoryOption
     * Composable View for Sub Category Item
     */
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .clickableIf {
                // Sends this option's own id, which may be null; the option never marks itself
                // selected.
                onClick(id)
            }
            .background(if (selected) subCategoriesStyles.selectedContainerColor else subCategoriesStyles.unselectedContainerColor),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // A null name renders as empty text, so the option keeps its padded, full-height
            // clickable area.
            Text(
                text = name ?: "",
                color = textColor,
                style = textStyle
            )
        }
    }
}
