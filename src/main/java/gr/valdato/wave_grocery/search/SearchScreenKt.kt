/*
 * Builds the Compose search screen: SearchScreen reads state from KmmSearchViewModel and hands
 * BaseScreen a toolbar (ScreenHeader), a body (ScreenContent) and a WGEmptyState for when
 * showEmptyState is true. ScreenContent fills one LazyColumn through the two LazyListScope
 * extensions, each adding a header item and then one row per entry, drawn by CategoryItem or
 * ProductItem. The view model is also passed as KmmSearchIntents, so row clicks, search, cancel
 * and close go to it through safe calls that do nothing when intents is null. One LazyListState,
 * created in SearchScreen, is shared by BaseScreen's scrollable state and the list.
 */
package gr.valdato.wave_grocery.search

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchFlow
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchIntents
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchState
import gr.valdato.kmmsharedmodule.logic.search.KmmSearchViewModel
import gr.valdato.kmmsharedmodule.logic.search.SuggestedCategoriesUISection
import gr.valdato.kmmsharedmodule.logic.search.SuggestedProductsUISection
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.Separator
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.IProductsSearchView
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.ProductsSearchView
import selnovo.atoms.ImageSource
import androidx.activity.result.ActivityResult
import dev.icerock.moko.resources.desc.StringDesc
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * One suggested-category row: a type icon, the term, the target category text and, only when
 * resultsCount is present, a circular count badge at the far end.
 */
@Composable
private fun CategoryItem(item: SuggestedCategoriesUISection.Item, onClick: () -> Unit) {
    // The whole row, including its 16 dp top and bottom spacers, takes the surface background and
    // is passed onClick, so a tap anywhere on it reports this item.
    Column(
        modifier = Modifier.fillMaxWidth().background(FoundationsHolder.foundations.layers.surface.colorLong)
            .clickableIf(onClick = onClick)
    ) {
        VerticalSpace(16)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets this inner row take all width left after the badge, so long text
            // ellipsizes instead of pushing the badge off screen.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only PREVIOUSLY_SEARCHED entries get the history icon; every other type,
                // including any added later, falls back to the search icon.
                val icon = when(item.type) {
                    SuggestedCategoriesUISection.Item.Type.PREVIOUSLY_SEARCHED -> Icons.Default.History
                    else -> Icons.Default.Search
                }
                WGImage(
                    imageSource = ImageSource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = FoundationsHolder.foundations.layers.primary.colorLong
                )
                HorizontalSpace(8)
                Text(
                    text = item.term ?: "",
                    color = FoundationsHolder.foundations.layers.primary.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                )
                HorizontalSpace(4)
                // intoCategory is a StringDesc resolved with the current Android context; when it
                // is null an empty Text is still laid out after the 4 dp gap.
                Text(
                    text = item.intoCategory?.toString(LocalContext.current) ?: "",
                    color = FoundationsHolder.foundations.layers.secondary.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                )
            }

            // No badge is composed when resultsCount is null, so the row then ends at the category
            // text.
            item.resultsCount?.let {
                Surface(
                    modifier = Modifier.wrapContentSize(),
                    shape = CircleShape,
                    color = FoundationsHolder.foundations.layers.additional[3].colorLong,
                    elevation = 0.dp
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The count is printed through toInt(), so the badge always shows an
                        // integer form of it.
                        Text(
                            text = "${it.toInt()}",
                            color = FoundationsHolder.foundations.layers.secondary.colorLong,
                            style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                        )
                    }
                }
            }
        }

        VerticalSpace(16)
    }
}

/**
 * One suggested-product row: a 48 dp image beside the title and a second line holding an optional
 * sticker followed by the subtitle.
 */
@Composable
private fun ProductItem(item: SuggestedProductsUISection.Item, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(FoundationsHolder.foundations.layers.surface.colorLong)
            .clickableIf(onClick = onClick)
    ) {
        VerticalSpace(8)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WGImage(
                imageSource = ImageSource(item.image ?: ""),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            HorizontalSpace(8)
            Column(verticalArrangement = Arrangement.Center) {
                Text(
                    text = item.title ?: "",
                    color = FoundationsHolder.foundations.layers.primary.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                )
                VerticalSpace(4)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The 4 dp gap is emitted only together with a sticker, so without one the
                    // subtitle starts flush under the title.
                    item.sticker?.let {
                        ProductSticker(value = it)
                        HorizontalSpace(4)
                    }
                    Text(
                        text = item.subtitle ?: "",
                        color = FoundationsHolder.foundations.layers.secondary.colorLong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                    )
                }
            }
        }

        VerticalSpace(8)
    }
}

/**
 * Draws a StringDesc as a small single-line badge with 4 dp rounded corners and 4 dp side padding;
 * it is public and has no click handling.
 */
@Composable
fun ProductSticker(value: StringDesc) {
    Box(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.additional[3].colorLong, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value.toString(LocalContext.current),
            color = FoundationsHolder.foundations.layers.primary.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
        )
    }
}

/**
 * Lays out the suggestion list; it composes nothing when there is neither a categories section nor
 * any product section.
 */
@Composable
private fun ScreenContent(
    listState: LazyListState,
    state: KmmSearchState?,
    intents: KmmSearchIntents?
) {
    // Also true when state itself is null. A non-null categories section with an empty list still
    // passes this check and shows only its header.
    if (state?.suggestedCategoriesSection == null && state?.suggestedProductsSections.isNullOrEmpty()) {
        return
    }

    // listState is the same object given to BaseScreen through ScreenScrollableState, so both see
    // one scroll position.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        flingBehavior = ScrollableDefaults.flingBehavior()
    ) {
        // With the 8 dp vertical contentPadding, this spacer puts 16 dp above the first header;
        // the closing 16 dp spacer plus padding leaves 24 dp below the last row.
        item {
            VerticalSpace(8)
        }

        // Items are added in call order, so categories always appear above all product sections.
        addSuggestedCategoriesSection(state) {
            intents?.suggestedCategoryClicked(it)
        }

        addSuggestedProductsSections(state) {
            intents?.suggestedProductClicked(it)
        }

        item {
            VerticalSpace(16)
        }
    }
}

/**
 * Toolbar area: a close-type WGToolbar over a full-width search field on the surface background.
 */
@Composable
private fun ScreenHeader(
    state: KmmSearchState?,
    intents: KmmSearchIntents?,
    onVoiceProductsSearchClick: (Intent, (ActivityResult)->Unit)->Unit
) {
    Column(modifier = Modifier.wrapContentHeight()) {
        WGToolbar(
            title = MR.strings.search_title.getString(),
            navType = WGToolbarNavType.CLOSE,
            onNavigationClick = {
                intents?.onScreenClose()
            }
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(FoundationsHolder.foundations.layers.surface.colorLong),
            contentAlignment = Alignment.Center
        ) {
            // The loading flag is true only when state is non-null and loadingSuggestions is true;
            // a null state shows no loading.
            ProductsSearchView(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                MR.strings.products_search_hint_on_products.getString(),
                state?.loadingSuggestions == true,
                object : IProductsSearchView {
                    override fun onCancelProductsSearch() {
                        intents?.onCancelSearch()
                    }

                    override fun onProductsSearchAction(query: String) {
                        intents?.onSearch(query)
                    }

                    override fun onVoiceProductsSearchClick(
                        intent: Intent,
                        action: (ActivityResult) -> Unit
                    ) {
                        onVoiceProductsSearchClick(intent, action)
                    }

                }
            )
        }
    }
}

/**
 * Entry point for the search screen; eventConsumer and onVoiceProductsSearchClick come from the
 * caller, all other behaviour goes through viewModel.
 */
@Composable
fun SearchScreen(viewModel: KmmSearchViewModel, eventConsumer: (KmmSearchFlow)->Unit, onVoiceProductsSearchClick: (Intent, (ActivityResult)->Unit)->Unit) {
    // A new KmmSearchState is built on each composition and given to stateObserver as its starting
    // value.
    val state = KmmSearchState()
    // eventConsumer is used only here, handed to WatchEvents on the view model.
    viewModel.WatchEvents(eventConsumer)

    val screenState by viewModel.stateObserver(state)

    val listState = rememberLazyListState()
    // A null screen state counts as not empty, so the empty state needs an observed state with
    // showEmptyState set.
    val empty = screenState?.showEmptyState == true

    // Both the list and the empty-state content are supplied; which one appears is decided by
    // BaseScreen from showEmptyState.
    BaseScreen(
        scrollableState = ScreenScrollableState(listState),
        showEmptyState = empty,
        toolbar = {
            ScreenHeader(
                state = screenState,
                intents = viewModel,
                onVoiceProductsSearchClick = onVoiceProductsSearchClick
            )
        },
        screenContent = {
            ScreenContent(listState, screenState, viewModel)
        },
        emptyStateContent = {
            val emptyState = AppPrefs.remoteConfig
            WGEmptyState(
                image = ImageSource(emptyState?.searchResultsEmptyStateImageUrl ?: ""),
                title = MR.strings.search_results_empty_state_header.getString(),
                primaryButtonText = MR.strings.search_results_empty_state_button.getString(),
                state = SearchScreenEmptyStateListener(viewModel)
            )
        }
    )
}

/**
 * Section title row on the surface background; a null title yields an empty, single-line text with
 * 16 dp above and 8 dp below.
 */
@Composable
private fun SectionHeaderItem(text: String?) {
    Box(
        modifier = Modifier.background(FoundationsHolder.foundations.layers.surface.colorLong).fillMaxWidth()
    ) {
        Text(
            text = text ?: "",
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            color = FoundationsHolder.foundations.layers.primary.colorLong,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
        )
    }
}

/**
 * Adds nothing when the categories section is missing; otherwise adds a header even if categories
 * is null or empty.
 */
private fun LazyListScope.addSuggestedCategoriesSection(
    state: KmmSearchState?,
    onCategoryClick: (SuggestedCategoriesUISection.Item) -> Unit
) {
    val section = state?.suggestedCategoriesSection ?: return

    item {
        SectionHeaderItem(section.title?.toString(LocalContext.current))
    }

    // Separators go between rows only: with 3 categories lastIndex is 2, so rows 0 and 1 get one
    // and row 2 does not. The 0 fallback is never compared, because a null list skips the loop.
    val lastIndex = section.categories?.lastIndex ?: 0
    section.categories?.forEachIndexed { index, item ->
        item {
            Column {
                CategoryItem(item) {
                    onCategoryClick.invoke(item)
                }
                if (index != lastIndex) {
                    Separator(
                        color = FoundationsHolder.foundations.layers.g300.colorLong,
                        horizontalPadding = 0.dp
                    )
                }
            }
        }
    }
}

/**
 * Adds every product section in list order, each as a header followed by its rows; an empty
 * sections list adds nothing.
 */
private fun LazyListScope.addSuggestedProductsSections(
    state: KmmSearchState?,
    onProductClick: (SuggestedProductsUISection.Item) -> Unit,
) {
    val sections = state?.suggestedProductsSections ?: return

    sections.forEach { section ->
        item {
            SectionHeaderItem(section.title?.toString(LocalContext.current))
        }

        // lastIndex is taken per section, so the last product of each section has no separator and
        // runs straight into the next header.
        val lastIndex = section.products?.lastIndex ?: 0
        section.products?.forEachIndexed { index, item ->
            item {
                Column {
                    ProductItem(item) {
                        onProductClick.invoke(item)
                    }

                    if (index != lastIndex) {
                        Separator(
                            color = FoundationsHolder.foundations.layers.g300.colorLong,
                            horizontalPadding = 0.dp
                        )
                    }
                }
            }
        }
    }
}
