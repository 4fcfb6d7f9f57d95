/*
 * Draws a horizontal, scrollable row of bordered subcategory chips, one per CategoryModel, and
 * highlights the chip whose id equals selectedId. BorderedCategories builds the row and
 * BorderedSubCategoryOption draws each chip. A tapped chip hands its id to onSubCategoryClicked.
 * Selection is not stored here, so the caller must pass the new id back as selectedId. Each time
 * the row content is built, a coroutine scrolls the selected chip to the centre.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.wave_grocery.order.checkout.checkoutOptions.animateScrollAndCentralizeItem
import kotlinx.coroutines.launch

@Composable
fun BorderedCategories(
    modifier: Modifier,
    list: ArrayList<CategoryModel>?,
    selectedId: String?,
    styles: SubcategoriesStyles,
    onSubCategoryClicked: (String?) -> Unit
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    LazyRow(
        modifier = modifier.fillMaxWidth().height(46.dp).background(styles.unselectedContainerColor),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null list gives an empty row, and the scroll below then targets index 0.
        list?.forEach { category ->
            item {
                // The arguments are name, id and whether the chip is selected; a category with a
                // null id is selected when selectedId is also null.
                BorderedSubCategoryOption(
                    category.name,
                    category.id,
                    category.id == selectedId,
                    styles,
                    onClick = onSubCategoryClicked,
                )
            }
        }

        // Scroll so that the selected subcategory (or the first one) is centred in the row.
        val selectIndex = list?.indexOfFirst { it.id == selectedId } ?: 0
        // indexOfFirst returns -1 when no id matches, for example when selectedId is absent from
        // the list, so coerceAtLeast(0) sends that case to the first chip.
        coroutineScope.launch {
            // The launch runs each time this content lambda runs, and the launched coroutine's own
            // scope is passed to the helper.
            listState.animateScrollAndCentralizeItem(selectIndex.coerceAtLeast(0), this)
        }
    }
}

@Composable
fun BorderedSubCategoryOption(
    text: String?,
    id: String?,
    isSelected: Boolean,
    subCategoriesStyles: SubcategoriesStyles,
    onClick: (String?) -> Unit
) {
    // The border colour changes with selection, while the width stays at 1dp.
    val border = if (isSelected) subCategoriesStyles.selectedBorderColor else subCategoriesStyles.unselectedBorderColor
    Surface(
        modifier = Modifier
            .clickableIf {
                // The chip reports its own id, which may be null, rather than its index.
                onClick(id)
            }
            .fillMaxHeight()
            .padding(vertical = 2.dp)
            .wrapContentWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, border),
    ) {
        val foundations = FoundationsHolder.foundations
        // A selected chip uses bold body text in the primary layer colour; an unselected chip uses
        // regular body text in the style's unselected colour.
        val textStyle = if (isSelected) foundations.textStyles.bodyBold.toComposeStyle() else foundations.textStyles.bodyReg.toComposeStyle()
        val textColor = if (isSelected) FoundationsHolder.foundations.layers.primary.colorLong else subCategoriesStyles.unselectedColor
        val backgroundColor = if (isSelected) subCategoriesStyles.selectedContainerColor else subCategoriesStyles.unselectedContainerColor
        Box(modifier = Modifier.fillMaxSize().background(backgroundColor, shape = RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // A null name is shown as empty text, so the chip's width then comes from the
                // padding alone.
                Text(
                    text = text ?: "",
                    style = textStyle,
                    color = textColor,
                )
            }
        }
    }
}
