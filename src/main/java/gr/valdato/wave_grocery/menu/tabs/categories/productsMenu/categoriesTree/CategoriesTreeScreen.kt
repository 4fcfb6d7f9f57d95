/*
 * Renders a two-level category picker: a scrollable list of root sections, each with a clickable
 * header and a list of sub-category rows that can expand beneath it. CategoriesTreeScreen observes
 * the view model's state and passes its sections to SectionsView, which builds one lazy item per
 * section through SingleSectionView; sub rows are drawn by ItemsView and SingleItemView. Selection
 * lives in two places: the screen-level selectedRootId, shared with every section, and a
 * subSelectedId remembered inside each section. Clicks travel back up as callbacks and end in
 * viewModel.onSelectedCategory, which gets a root id with a null sub id for sections without
 * items, or a root id plus a sub id.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.categoriesTree

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.CategoriesTreeItemUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.CategoriesTreeSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGSeparatorView
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import selnovo.atoms.ImageSource

@Composable
fun CategoriesTreeScreen(
    viewModel: KmmCategoriesTreeViewModel,
    eventConsumer: (KmmCategoriesTreeFlow) -> Unit
) {
    WatchEvents(viewModel, eventConsumer)

    // The state is read null-safely below, so a missing state or tree just renders an empty list.
    val state by viewModel.stateObserver(KmmCategoriesTreeState())
    val listState = rememberLazyListState()
    // Holds the id of the highlighted root section and starts null. Each section compares its
    // header id against it, so writing a new id here re-highlights the sections on recomposition.
    val selectedRootId = remember { mutableStateOf<String?>(null) }

    BaseScreen(
        toolbar = {
            WGToolbar(
                title = getString(MR.strings.categories_tree_toolbar_title),
                navType = WGToolbarNavType.CLOSE,
                onNavigationClick = viewModel::onScreenClose
            )
        },
        screenContent = {
            SectionsView(listState, selectedRootId, state?.categoriesTree, { selected, clickedByUser ->
                selectedRootId.value = selected
                // The flag is true only when the clicked section has no items. A header with sub
                // categories therefore only highlights and expands. An empty section is reported
                // to the view model at once, with a null sub id.
                if (clickedByUser) viewModel.onSelectedCategory(selected, null)
            }, {
                // This reads selectedRootId after SingleSectionView has already set it to the
                // clicked row's section, so the root id and sub id passed to the view model belong
                // together.
                viewModel.onSelectedCategory(selectedRootId.value, it)
            })
        },
        scrollableState = ScreenScrollableState(listState)
    )
}

@Composable
private fun ItemsView(
    selectedId: MutableState<String?>,
    list: ArrayList<CategoriesTreeItemUIModel>?,
    onItemSelected: (categoryId: String?) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A null list draws an empty column. A row counts as selected when its id equals the
        // section's subSelectedId.
        list?.forEachIndexed { index, item ->
            SingleItemView(item, item.categoryId == selectedId.value, onItemSelected)
            // No separator after the last item
            if (index != (list.size - 1)) {
                WGSeparatorView()
            }
        }
    }
}

@Composable
fun SectionsView(
    listState: LazyListState,
    selectedRootId: MutableState<String?>,
    list: ArrayList<CategoriesTreeSectionUIModel>?,
    onSelectedRootCategory: (categoryId: String?, redirect: Boolean) -> Unit,
    onSelectedSubCategory: (categoryId: String?) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        flingBehavior = ScrollableDefaults.flingBehavior()
    ) {
        // Each section is keyed by its header id. LazyColumn requires non-null keys to be unique,
        // so two sections sharing an id fail at composition. A null key falls back to a
        // position-based key.
        list?.forEach { item ->
            item (
                key = item.header?.categoryId
            ) {
                SingleSectionView(
                    model = item,
                    selectedRootId = selectedRootId,
                    onSelectedRootCategory = onSelectedRootCategory,
                    onSelectedSubCategory = onSelectedSubCategory,
                )
            }
        }
    }
}

@Composable
private fun SingleItemView(
    model: CategoriesTreeItemUIModel,
    selected: Boolean,
    onCategorySelected: (categoryId: String?) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = FoundationsHolder.foundations.layers.primary.colorLong
            )
            .clickableIf {
                // Passes up the row's id, which may be null.
                onCategorySelected(model.categoryId)
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // Selected rows use the bodyReg style and the others use h4. The section header uses the
        // same pairing.
        Text(
            text = model.name ?: "",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 32.dp, vertical = 12.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = if (selected)
                FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            else
                FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
    }
}

@Composable
private fun SingleSectionView(
    model: CategoriesTreeSectionUIModel?,
    selectedRootId: MutableState<String?>,
    onSelectedRootCategory: (categoryId: String?, redirect: Boolean) -> Unit,
    onSelectedSubCategory: (categoryId: String?) -> Unit
) {
    val categoryId = model?.header?.categoryId
    val selected = categoryId == selectedRootId.value
    Column (
        modifier = Modifier.fillMaxWidth()
    ) {
        // A selected header uses the additional layer colour as its background. All other headers
        // use the secondary layer.
        Row (
            modifier = Modifier.fillMaxWidth()
                .background(
                    color = if (selected) FoundationsHolder.foundations.layers.additional[3].colorLong
                    else FoundationsHolder.foundations.layers.secondary.colorLong
                )
                .clickableIf {
                    // A section without items redirects straight away
                    onSelectedRootCategory(model?.header?.categoryId, model?.items.isNullOrEmpty())
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(16)
            // A missing icon url is passed as an empty string.
            WGImage(
                imageSource = ImageSource(url = model?.header?.icon.orEmpty()),
                contentDescription = model?.header?.name,
                modifier = Modifier.size(20.dp),
                tint = FoundationsHolder.foundations.layers.primary.colorLong,
                contentScale = ContentScale.FillWidth
            )
            HorizontalSpace(8)
            Text(
                text = model?.header?.name ?: "",
                modifier = Modifier.padding(vertical = 12.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = if (selected)
                    FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                else
                    FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            HorizontalSpace(16)
        }

        // This is remembered per section, so each section keeps its own sub-selection. Nothing
        // here clears it when another section or row is picked.
        val subSelectedId = remember { mutableStateOf<String?>(null) }
        // Sub items stay visible while the section or one of its items is selected
        if (selected || model?.items?.any { it.categoryId == subSelectedId.value} == true) {
            ItemsView(
                selectedId = subSelectedId,
                list = model?.items
            ) {
                // A null item id is stored as an empty string. selectedRootId has to be written
                // before onSelectedSubCategory is called, because the screen's handler reads it to
                // build the view model call.
                subSelectedId.value = it.orEmpty()
                selectedRootId.value = categoryId
                onSelectedSubCategory(it)
            }
        }
    }
}
