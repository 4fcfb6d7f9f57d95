/*
 * Renders the categories tab: a toolbar with search and cart actions above a grid holding a header
 * text and one tile per category. CategoriesScreen creates one LazyGridState and passes it to the
 * screen frame, the shadow box and the grid, so all of them share one scroll position. Taps go to
 * the intents object and do nothing when intents is null. With a null state, only the header is
 * shown.
 */
package gr.valdato.wave_grocery.menu.tabs.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.KmmCategoriesState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.ProductsHeaderView
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.categoryTile.CategoryTile
import gr.valdato.wave_grocery.customViews.categoryTile.CategoryTileSize
import gr.valdato.wave_grocery.helpers.fullWidthItem
import gr.valdato.wave_grocery.menu.CartIcon

@Composable
private fun CategoriesList(
    gridState: LazyGridState,
    state: KmmCategoriesState?,
    intents: KmmCategoriesIntents?
) {
    val width = LocalConfiguration.current.screenWidthDp
    // remember has no keys, so spacing and size are worked out once from the width at first
    // composition and kept while this list stays composed.
    val (itemSpacing: Dp, size: CategoryTileSize) = remember {
        return@remember calculateItemSpacingAndCategoryTileSize(screenWidth = width)
    }
    DSQBoxWithShadow(
        gridState = gridState
    ) {
        // Adaptive columns fit as many 168dp columns as the width allows. The same itemSpacing
        // serves as side padding and as the gap between tiles, giving the three gaps counted in
        // calculateItemSpacingAndCategoryTileSize.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = MIN_WIDTH_OF_CATEGORY.dp),
            modifier = Modifier
                .fillMaxWidth(),
            state = gridState,
            contentPadding = PaddingValues(horizontal = itemSpacing, vertical = 24.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(
                itemSpacing, Alignment.CenterHorizontally
            )
        ) {

            fullWidthItem(key = "HEADER_CONTENT") {
                Column {
                    Text(
                        text = MR.strings.categories_header.getString(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        textAlign = TextAlign.Start,
                        style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                    )
                    VerticalSpace(height = 4)
                }
            }

            // Category ids become item keys, so they must be unique and differ from
            // "HEADER_CONTENT", because Compose lazy layouts reject duplicate keys.
            state?.categories?.forEach { category ->
                item(key = category.id) {
                    // A null value passed to onClick is sent on as an empty string.
                    CategoryTile(
                        id = category.id,
                        image = category.image,
                        title = category.name,
                        size = size,
                        onClick = {
                            intents?.categoryClicked(it.orEmpty())
                        }
                    )
                }
            }
        }
    }

    // The effect reruns whenever the flag changes. Only a true value scrolls to item 0, the
    // header, and then resets the flag so that a later true scrolls again. With null intents the
    // flag stays true.
    LaunchedEffect(state?.scrollTabToTop) {
        if (state?.scrollTabToTop != true) return@LaunchedEffect
        gridState.animateScrollToItem(index = 0)
        intents?.scrollTabToTop(false)
    }
}

@Composable
fun CategoriesScreen(
    state: KmmCategoriesState?,
    intents: KmmCategoriesIntents?,
) {
    // This single grid state is shared by ScreenScrollableState and the list.
    val gridState: LazyGridState = rememberLazyGridState()
    BaseScreen(
        toolbar = {
            ProductsHeaderView(
                searchQuery = null,
                onSearchClick = {
                    intents?.onSearchClick()
                }
            ) {
                CartIcon(
                    onCartClick = {
                        intents?.onCartClick()
                    }
                )
            }
        },
        scrollableState = ScreenScrollableState(gridState),
        screenContent = {
            CategoriesList(gridState = gridState, state = state, intents = intents)
        }
    )
}


// return Pair of itemSpacing and CategoryTileSize
private const val IDEAL_WIDTH_OF_SCREEN = 390
private const val MIN_IDEAL_WIDTH_OF_SCREEN = 360
private const val MIN_WIDTH_OF_SCREEN = 348
/**
 * Two tiles make a row, so 342 (2 × 171) and 336 (2 × 168) are subtracted from the width to leave
 * room for the three gaps.
 */
const val IDEAL_WIDTH_OF_CATEGORY = 171
const val MIN_WIDTH_OF_CATEGORY = 168

/**
 * Widths of 390 or more get fixed 16dp gaps. Narrower widths split what is left over into three
 * integer-divided gaps. For example, 375 gives (375 − 342) / 3 = 11dp with BIG tiles, 350 gives
 * (350 − 336) / 3 = 4dp with MEDIUM tiles, and anything below 348 gets 2dp with MEDIUM tiles.
 */
private fun calculateItemSpacingAndCategoryTileSize(screenWidth: Int): Pair<Dp, CategoryTileSize> {
    return when {
        screenWidth >= IDEAL_WIDTH_OF_SCREEN -> {
            16.dp to CategoryTileSize.BIG
        }
        // A width of 390 is already caught above, so this branch covers 360 to 389. Likewise, 360
        // never reaches the next branch.
        screenWidth in MIN_IDEAL_WIDTH_OF_SCREEN..IDEAL_WIDTH_OF_SCREEN -> {
            val spacing =
                ((screenWidth - (IDEAL_WIDTH_OF_CATEGORY * 2)) / 3).dp
            spacing to CategoryTileSize.BIG
        }
        screenWidth in MIN_WIDTH_OF_SCREEN..MIN_IDEAL_WIDTH_OF_SCREEN -> {
            val spacing =
                ((screenWidth - (MIN_WIDTH_OF_CATEGORY * 2)) / 3).dp
            spacing to CategoryTileSize.MEDIUM
        }
        else -> {
            2.0.dp to CategoryTileSize.MEDIUM
        }
    }
}
