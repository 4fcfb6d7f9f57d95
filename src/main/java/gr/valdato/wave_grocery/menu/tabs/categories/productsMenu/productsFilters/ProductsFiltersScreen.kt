/*
 * Renders a product filters screen from a shared view model. The screen passes the view model's
 * one-off events to the caller and redraws from the observed state, which starts as an empty
 * KmmProductsFiltersState. Each section in the state becomes a header plus a column of radio rows.
 * Tapping a row reports the section header and item id back to the view model, which holds the
 * selection. The close icon and the bottom apply button also only forward to view model methods,
 * so the composables keep no filter choice of their own, and one scroll state is shared between
 * the scrolling list and BaseScreen.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsFilters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.ProductsFiltersItemUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.ProductsFiltersSectionHeader
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.ProductsFiltersSectionUIModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType

/**
 * eventConsumer receives each KmmProductsFiltersFlow event the view model emits; what happens
 * after an event is left to the caller.
 */
@Composable
fun ProductsFiltersScreen(
    viewModel: KmmProductsFiltersViewModel,
    eventConsumer: (KmmProductsFiltersFlow) -> Unit,
) {
    viewModel.WatchEvents(eventConsumer)
    // The empty default state is used until the view model publishes one; the list below still
    // treats the value as nullable and reads it with safe calls.
    val state by viewModel.stateObserver(KmmProductsFiltersState())
    // Remembered across recompositions and given both to the scrolling column and to BaseScreen
    // through ScreenScrollableState, so both work from the same scroll position.
    val scrollState = rememberScrollState()

    BaseScreen(
        toolbar = {
            WGToolbar(
                title = getString(MR.strings.products_filters_toolbar_title),
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = viewModel::onCloseIconClick,
            )
        },
        scrollableState = ScreenScrollableState(scrollState),
        screenContent = {
            Column {
                // weight(1f) gives the scrolling list all the height left after the button, so the
                // apply button stays pinned below the list instead of scrolling away with it.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .weight(1f)
                ) {
                    // Copies the delegated state into a local so the null-safe chain below works
                    // on a single read; a null state or a null section list renders no sections.
                    val state = state
                    // Each section is preceded by a 4 dp gap, and the click lambda captures that
                    // section's header so the view model can tell which group the reported id
                    // belongs to.
                    state?.productsFiltersSections?.forEach { section ->
                        VerticalSpace(4)
                        SectionView(section) { id ->
                            viewModel.onProductsFilterSelection(section.header, id)
                        }
                    }
                }
                // Applying is a bare view model call with no arguments, because each selection was
                // already reported row by row as it was tapped.
                BottomStickyButton(
                    text = getString(MR.strings.products_filters_apply_button),
                    onClick = viewModel::applyFilters,
                )
            }
        }
    )
}

/**
 * Draws one section on the surface colour: header text, then one radio row per item, with 16 dp
 * above the header and below the last row. A null model still draws an empty header and the
 * spacing.
 */
@Composable
private fun SectionView(
    model: ProductsFiltersSectionUIModel?,
    onItemClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.surface.colorLong),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpace(height = 16)
        // A null model, header or header text shows an empty string rather than failing.
        Text(
            text = model?.header?.text?.toString(LocalContext.current) ?: "",
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
            textAlign = TextAlign.Center,
        )

        VerticalSpace(height = 14)

        // A null item list draws no rows; an item with a null id is reported as an empty string,
        // so the view model can receive "" as an id.
        model?.items?.forEach { sortingItem ->
            ItemView(
                model = sortingItem,
                onClick = {
                    onItemClick(sortingItem.id.orEmpty())
                },
            )
        }
        VerticalSpace(height = 16)
    }
}

/**
 * One selectable row; the row modifier and the radio button are both wired to the same onClick, so
 * either reports this item.
 */
@Composable
private fun ItemView(
    model: ProductsFiltersItemUIModel?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clickableIf { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Selected only when isSelected is exactly true, so null or a null model draws unselected;
        // the radio keeps no state of its own and changes only when the view model's state
        // changes.
        RadioButton(
            selected = model?.isSelected == true,
            onClick = onClick,
            modifier = Modifier.size(24.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = FoundationsHolder.foundations.layers.primary.colorLong,
                unselectedColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            ),
        )
        HorizontalSpace(8)
        Text(
            text = model?.name?.toString(LocalContext.current) ?: "",
            modifier = Modifier.wrapContentWidth(),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
        )
    }
}

/**
 * Preview that renders the real screen with a newly built view model and an event consumer that
 * ignores every event.
 */
@Composable
@Preview
fun ProductsFiltersPreview() {
    ProductsFiltersSectionUIModel(
        header = ProductsFiltersSectionHeader.THIRD_LEVEL_CATEGORY,
        items = listOf(
            ProductsFiltersItemUIModel(id = "001", name = "Espresso".getKmmString(), isSelected = false),
            ProductsFiltersItemUIModel(id = "002", name = "Φίλτρου".getKmmString(), isSelected = true),
            ProductsFiltersItemUIModel(id = "003", name = "Στιγμιαίος".getKmmString(), isSelected = false)
        )
    )
    ProductsFiltersSectionUIModel(
        header = ProductsFiltersSectionHeader.SORTING,
        items = listOf(
            ProductsFiltersItemUIModel(id = "001", name = "Προεπιλογή".getKmmString(), isSelected = false),
            ProductsFiltersItemUIModel(id = "002", name = "Αλφαβητικά".getKmmString(), isSelected = false),
            ProductsFiltersItemUIModel(id = "003", name = "Τα φθηνότερα πρώτα".getKmmString(), isSelected = true),
            ProductsFiltersItemUIModel(id = "004", name = "Τα ακριβότερα πρώτα".getKmmString(), isSelected = false)
        )
    )
    ProductsFiltersScreen(KmmProductsFiltersViewModel()) {}
}
