/*
 * Renders a product catalogue as a lazy vertical grid with adaptive columns, built entirely from
 * the constructor values each time invoke is composed. The grid shows an optional header, then
 * either eight shimmer placeholders while refreshing or the product count row, the flattened
 * category list and a load-more footer. The flattened list mixes ProductUIModel entries, shown as
 * product cells, with String markers and section titles, shown as full-width headers. The same
 * gridState goes to both the grid and OnBottomReached, which asks the callback for more products
 * only while no load or refresh is running.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.wave_grocery.helpers.fullWidthItem
import kotlin.collections.ArrayList

/**
 * A null headerContent or numberOfProductsTexts drops its row, and a true isRefreshing replaces
 * every count, product and footer row with placeholders.
 */
internal class GridCatalogueContent(
    private val modifier: Modifier,
    private val itemSpacing: Dp,
    private val gridState: LazyGridState,
    private val headerContent: (@Composable () -> Unit)?,
    private val isRefreshing: Boolean,
    private val numberOfProductsTexts: Pair<String?, String?>?,
    private val productsByCategory: ArrayList<ProductsSectionUIModel>,
    private val withoutCategoryHeader: String,
    private val callback: ProductListCallback,
    private val canLoadMore: Boolean,
    private val isLoadingMore: Boolean
) {
    @Composable
    operator fun invoke() {
        // Horizontal padding equals itemSpacing, so the outer edges match the gaps between cells.
        val contentPadding = PaddingValues(horizontal = itemSpacing, vertical = 24.dp)
        val gridModifier = modifier.fillMaxWidth()
        val verticalArrangement = Arrangement.spacedBy(itemSpacing)
        val horizontalArrangement = Arrangement.spacedBy(itemSpacing, Alignment.CenterHorizontally)
        val flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior()

        LazyVerticalGrid(
            contentPadding = contentPadding,
            modifier = gridModifier,
            state = gridState,
            columns = GridCells.Adaptive(168.dp),
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            flingBehavior = flingBehavior
        ) {

            // Header composable, if available
            if (headerContent != null) {
                fullWidthItem(
                    key = "HEADER_CONTENT",
                    content = { FullWidthHeaderItem(headerContent)(this) }
                )
            }

            // Shimmer placeholders while refreshing
            if (isRefreshing) {
                // Eight placeholders, indexes 0 to 7, each get their own key so they stay separate
                // grid items.
                for (i in 0..<8) {
                    item(
                        key = "PRODUCT_SHIMMER_VIEW_KEY_PREFIX_$i",
                        contentType = { String },
                        content = { ShimmerItem(i)(this) }
                    )
                }
            } else {

                // Number of products composable, if available
                if (numberOfProductsTexts != null) {
                    fullWidthItem(
                        key = "NUMBER_OF_PRODUCTS",
                        content = { CategoryCountHeaderItem(numberOfProductsTexts)(this) }
                    )
                }

                // Products grouped by category, each group preceded by its section header
                buildFlatProductsByCategory(productsByCategory).forEachIndexed { index, item ->
                    when (item) {
                        is ProductUIModel -> {
                            // Products are keyed by identifier, so identifiers must differ from
                            // each other and from every header key, because the grid rejects
                            // duplicate keys.
                            item(
                                key = item.identifier,
                                contentType = { ProductUIModel },
                                content = { ProductItem(item, callback)(this) }
                            )
                        }
                        is String -> {
                            // A NO_HEADER marker emits no row; the labeled return moves on to the
                            // next entry, like continue.
                            if (item == "NO_HEADER") return@forEachIndexed
                            else if (item == "NO_HEADER_PLACEHOLDER") {
                                // A NO_HEADER_PLACEHOLDER marker shows the withoutCategoryHeader
                                // text and is keyed by that text, so the list can hold at most one
                                // such marker. The index is the entry's position in the flattened
                                // list, skipped markers included, and entries that are neither
                                // ProductUIModel nor String emit nothing.
                                fullWidthItem(
                                    key = withoutCategoryHeader,
                                    contentType = { String },
                                    content = { CategoryHeaderItem(index, withoutCategoryHeader)(this) }
                                )
                            } else {
                                fullWidthItem(
                                    key = item,
                                    contentType = { String },
                                    content = { SectionHeaderItem(index, item)(this) }
                                )
                            }
                        }
                    }
                }

                // Load-more footer, if more products can be loaded
                if (canLoadMore) {
                    // The footer appears only when canLoadMore is true and products are not
                    // refreshing.
                    fullWidthItem(
                        key = "LOAD_MORE_FOOTER_UNIQUE_KEY",
                        contentType = { String },
                        content = { LoadMoreFooterView() }
                    )
                }
            }
        }

        // OnBottomReached leaves composition while a page or a refresh is loading, so no second
        // loadMoreProducts request can start until both flags are false again.
        if (!isLoadingMore && !isRefreshing && canLoadMore) {
            OnBottomReached(
                gridState = gridState,
                loadMoreBuffer = 6,
                loadMore = { callback.loadMoreProducts() }
            )
        }
    }
}
