/*
 * Renders a sectioned product catalogue as either a two-column grid or a single-column list,
 * chosen from the design-system configuration in AppPrefs. Both layouts flatten the sections into
 * one sequence of header strings and products with buildFlatProductsByCategory and emit one lazy
 * item per entry. While refreshing they show placeholder items instead, and otherwise they add an
 * optional count row and a load-more footer. OnBottomReached watches the scroll state and calls
 * back to load more products near the end, and a scrollToTop flag jumps to the first item and then
 * reports completion through the callback so the caller can clear the flag.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.MultipleStyledText
import gr.valdato.wave_grocery.customViews.ShadowOnSurfaceType
import gr.valdato.wave_grocery.designSystem.DSQDesignSystem
import app.foundations.FoundationsHolder
import java.util.ArrayList

/**
 * Product card widths in dp; the minimum and ideal widths feed the spacing calculation in
 * calculateItemSpacing.
 */
const val MIN_WIDTH_OF_PRODUCT = 168
const val MAX_WIDTH_OF_PRODUCT = 180
const val IDEAL_WIDTH_OF_PRODUCT = 171

/**
 * Screen width thresholds in dp, compared against screenWidthDp to pick a spacing band: at least
 * 390, 360 to 389, 354 to 359, and below 354.
 */
private const val MIN_IDEAL_WIDTH_OF_SCREEN = 360
private const val IDEAL_WIDTH_OF_SCREEN = 390
private const val MIN_WIDTH_OF_SCREEN = 354

/**
 * Number of placeholder items shown while isRefreshing is true.
 */
private const val SHIMMER_PRODUCTS_COUNT = 8

/**
 * Lazy item keys must be unique within one grid or list; the prefix plus index 0 to 7 gives each
 * placeholder its own key.
 */
private const val PRODUCT_SHIMMER_VIEW_KEY_PREFIX = "PRODUCT_SHIMMER_VIEW_KEY_PREFIX_"
private const val LOAD_MORE_FOOTER_UNIQUE_KEY = "LOAD_MORE_FOOTER_UNIQUE_KEY"

/**
 * Two-column grid variant, where one spacing value derived from the screen width serves as outer
 * padding and both gaps.
 */
@Composable
private fun GridCatalogue(
    modifier: Modifier = Modifier,
    products: ArrayList<ProductsSectionUIModel>?,
    headerContent: (@Composable () -> Unit)? = null,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    scrollToTop: Boolean = false,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    numberOfProductsTexts: Pair<String?, String?>? = null,
    callback: ProductListCallback,
) {
    // While refreshing, a new state object is made on every recomposition, so the placeholders
    // always sit at the top. The remembered state lives only inside the else branch, so it is
    // dropped when refreshing starts and recreated at the first item when refreshing ends.
    val scrollState = if (isRefreshing) {
        // When isRefreshing is true, return a new LazyGridState
        androidx.compose.foundation.lazy.grid.LazyGridState()
    } else {
        // When isRefreshing is false, use the remembered state
        rememberLazyGridState()
    }

    // Localized text that replaces the NO_HEADER_PLACEHOLDER sentinel coming from the section
    // data.
    val withoutCategoryHeader =
        MR.strings.products_sections_without_category_header.getKmmString().toString(LocalContext.current)

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // Remembered without keys, so the spacing is computed once when this enters composition, and a
    // later change of screenWidth is not picked up.
    val distanceOfProducts = remember {
        calculateItemSpacing(screenWidth)
    }

    DSQBoxWithShadow(
        gridState = scrollState,
        type = type
    ) {
        // With two fixed columns, each row holds two products and three gaps (left padding, middle
        // gap, right padding), which is why calculateItemSpacing divides the leftover width by
        // three.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier.fillMaxHeight(),
            state = scrollState,
            contentPadding = PaddingValues(horizontal = distanceOfProducts),
            horizontalArrangement = Arrangement.spacedBy(distanceOfProducts),
            verticalArrangement = Arrangement.spacedBy(distanceOfProducts)
        ) {
            // header of the grid view
            headerContent?.let {
                // maxLineSpan makes the header take a whole row instead of one column.
                item(key = "HEADER_CONTENT", span = { GridItemSpan(maxLineSpan) }) {
                    it()
                }
            }

            // While refreshing, only the placeholders follow the header; the count row, the
            // products and the footer are left out.
            if (isRefreshing) {
                repeat(SHIMMER_PRODUCTS_COUNT) { index ->
                    item(
                        key = PRODUCT_SHIMMER_VIEW_KEY_PREFIX + index,
                        contentType = { String }
                    ) {
                        // ShimmerItem(index) yields something that is invoked with the grid item
                        // scope.
                        ShimmerItem(index)(this)
                    }
                }
            } else {
                // The count row has no key, so the grid keys it by its position.
                if (numberOfProductsTexts != null) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        CategoryCountHeaderItem(numberOfProductsTexts)(this)
                    }
                }

                // Entries alternate between header strings and products. A null entry matches
                // neither branch and adds nothing. The index is the position in the flattened
                // list, so only an entry at position 0 gets zero top padding.
                buildFlatProductsByCategory(products).forEachIndexed { index, product ->
                    when (product) {
                        is String -> {
                            // headers marked as NO_HEADER are not shown
                            if (product != "NO_HEADER") {
                                // For example, a section whose header is "NO_HEADER_PLACEHOLDER"
                                // shows the localized withoutCategoryHeader text, while one headed
                                // "NO_HEADER" produces no item at all.
                                val header = if (product == "NO_HEADER_PLACEHOLDER") {
                                    withoutCategoryHeader
                                } else {
                                    product
                                }
                                // The header text doubles as its key; buildFlatProductsByCategory
                                // already dropped repeated header strings, so two sections with
                                // the same header cannot clash.
                                item(
                                    key = header,
                                    span = { GridItemSpan(maxLineSpan) },
                                    contentType = { String }
                                ) {
                                    // The first entry needs no gap above it; later headers are
                                    // separated from the previous row by the same spacing as the
                                    // grid.
                                    SectionHeaderView(header, if (index == 0) 0.dp else distanceOfProducts)
                                }
                            }
                        }

                        is ProductUIModel -> {
                            // Keying by identifier keeps each product cell's state attached to
                            // that product when the list changes; the content type lets Compose
                            // reuse product cells only for other products.
                            item(
                                key = product.identifier,
                                contentType = { ProductUIModel }
                            ) {
                                ProductItem(product, callback)(this)
                            }
                        }
                    }
                }

                // Footer with a load more indication
                if (canLoadMore) {
                    // The footer spans the full row and is shown only while more products can be
                    // loaded.
                    item(
                        key = LOAD_MORE_FOOTER_UNIQUE_KEY,
                        span = { GridItemSpan(maxLineSpan) },
                        contentType = { String }
                    ) {
                        LoadMoreFooterView()
                    }
                }
            }
        }
        // OnBottomReached leaves composition when a load starts or a refresh begins, which cancels
        // its observer. When it comes back, snapshotFlow emits the current value at once, so if
        // the bottom is still in view, loadMoreProducts is called again right away.
        if (!isLoadingMore && !isRefreshing && canLoadMore) {
            // Load more products if needed
            OnBottomReached(scrollState) {
                callback.loadMoreProducts()
            }
        }
    }

    // Effect to scroll to top
    LaunchedEffect(scrollToTop) {
        // Keyed on the flag, this runs only when scrollToTop changes. A false value does nothing,
        // and if the caller never resets the flag to false, a second true does not rerun the
        // effect.
        if (scrollToTop) {
            // Scroll to top instantly (no animation)
            scrollState.scrollToItem(0, 0)
            // Mark scroll as completed
            callback.scrollToTopCompleted()
        }
    }
}

/**
 * Single-column list variant with fixed 16dp side padding, 12dp between items, 16dp above section
 * headers and a load-more buffer of six items.
 */
@Composable
private fun ListCatalogue(
    modifier: Modifier = Modifier,
    products: ArrayList<ProductsSectionUIModel>?,
    headerContent: (@Composable () -> Unit)? = null,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    scrollToTop: Boolean = false,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    numberOfProductsTexts: Pair<String?, String?>? = null,
    callback: ProductListCallback,
) {
    // Same reset behaviour as the grid: a fresh state on every recomposition while refreshing, and
    // a remembered state that starts again at the top once refreshing ends.
    val scrollState = if (isRefreshing) {
        // When isRefreshing is true, return a new LazyListState
        LazyListState()
    } else {
        // When isRefreshing is false, use the remembered state
        rememberLazyListState()
    }

    val withoutCategoryHeader =
        MR.strings.products_sections_without_category_header.getKmmString().toString(LocalContext.current)

    DSQBoxWithShadow(
        listState = scrollState,
        type = type
    ) {
        // Unlike the grid, this passes the default fling behaviour explicitly and uses fixed
        // spacing rather than screen-width-based spacing.
        LazyColumn(
            modifier = modifier.fillMaxHeight(),
            state = scrollState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            flingBehavior = ScrollableDefaults.flingBehavior()
        ) {
            // header of the lazy column view
            headerContent?.let {
                item(key = "HEADER_CONTENT") {
                    it()
                }
            }

            if (isRefreshing) {
                repeat(SHIMMER_PRODUCTS_COUNT) { index ->
                    item(
                        key = PRODUCT_SHIMMER_VIEW_KEY_PREFIX + index,
                        contentType = { String }
                    ) {
                        ListShimmerItem(index)(this)
                    }
                }
            } else {
                // number of products texts
                if (numberOfProductsTexts != null) {
                    // The count row has no key and takes the full width automatically, because a
                    // column has only one lane.
                    item {
                        ListNumberOfProductsItem(numberOfProductsTexts)(this)
                    }
                }

                // Same flattening and sentinel rules as the grid, with a fixed 16dp top padding
                // for every header after position 0.
                buildFlatProductsByCategory(products).forEachIndexed { index, product ->
                    when (product) {
                        is String -> {
                            // headers marked as NO_HEADER are not shown
                            if (product != "NO_HEADER") {

                                // The placeholder sentinel becomes the localized text, which is
                                // then used as both the key and the shown title.
                                if (product == "NO_HEADER_PLACEHOLDER") {
                                    // the localized header text is used as the key
                                    item(
                                        key = withoutCategoryHeader,
                                        contentType = { String }
                                    ) {
                                        SectionHeaderView(withoutCategoryHeader, if (index == 0) 0.dp else 16.dp)
                                    }
                                } else {
                                    item(
                                        key = product,
                                        contentType = { String }
                                    ) {
                                        SectionHeaderView(product, if (index == 0) 0.dp else 16.dp)
                                    }
                                }
                            }
                        }

                        is ProductUIModel -> {
                            item(
                                key = product.identifier,
                                contentType = { ProductUIModel }
                            ) {
                                ListProductItem(product, callback)(this)
                            }
                        }
                    }
                }

                // Footer with a load more indication
                if (canLoadMore) {
                    // The footer is the last item, so with the buffer below, loading starts before
                    // it scrolls into view.
                    item(
                        key = LOAD_MORE_FOOTER_UNIQUE_KEY,
                        contentType = { String }
                    ) {
                        LoadMoreFooterView()
                    }
                }
            }
        }
        if (!isLoadingMore && !isRefreshing && canLoadMore) {
            // Load more products if needed
            OnBottomReached(scrollState, loadMoreBuffer = 6) {
                callback.loadMoreProducts()
            }
        }
    }

    // Effect to scroll to top
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            // Scroll to top instantly (no animation)
            scrollState.scrollToItem(0, 0)
            // Mark scroll as completed
            callback.scrollToTopCompleted()
        }
    }
}

/**
 * Calls loadMore each time the last visible grid item comes within loadMoreBuffer items of the
 * end. require throws IllegalArgumentException during composition if a negative buffer is passed.
 */
@Composable
internal fun OnBottomReached(
    gridState: LazyGridState,
    loadMoreBuffer: Int = 0,
    loadMore: () -> Unit
) {
    // Ensure the buffer is not negative
    require(loadMoreBuffer >= 0) { "load-more buffer cannot be negative!" }

    // Observe when the scroll reaches the end
    val shouldLoadMore = remember {
        // Remembered without keys, so it keeps reading the gridState and loadMoreBuffer from the
        // first composition. It is recomputed on every layout change, but readers are notified
        // only when the Boolean flips. With 20 items and buffer 0, it becomes true when index 19
        // is visible; with no visible items it stays false.
        derivedStateOf {
            // Get the last visible item on the screen
            val lastVisibleItem = gridState.layoutInfo.visibleItemsInfo.lastOrNull()

            // If the last visible item is the last item in the list, enable "shouldLoadMore"
            lastVisibleItem?.let { lastIndex ->
                lastIndex.index >= gridState.layoutInfo.totalItemsCount - 1 - loadMoreBuffer
            } ?: false
        }
    }

    // Observe "shouldLoadMore" and perform side effects accordingly
    LaunchedEffect(key1 = shouldLoadMore) {
        // snapshotFlow emits only when the value changes, so loadMore fires once per false-to-true
        // transition, plus once at start if the value is already true. The key is the remembered
        // state, so the effect runs for as long as this stays composed.
        snapshotFlow { shouldLoadMore.value }
            .collect { reachedBottom ->
                if (reachedBottom) {
                    loadMore()
                }
            }
    }
}

/**
 * List counterpart of the grid overload, with the same buffer rule and the same
 * one-call-per-transition behaviour, driven by LazyListState.
 */
@Composable
internal fun OnBottomReached(
    listState: LazyListState,
    loadMoreBuffer: Int = 0,
    loadMore: () -> Unit
) {
    // Ensure the buffer is not negative
    require(loadMoreBuffer >= 0) { "load-more buffer cannot be negative!" }

    // Observe when the scroll reaches the end
    val shouldLoadMore = remember {
        // Same rule as the grid version: true when the last visible index is at least
        // totalItemsCount - 1 - loadMoreBuffer, and false when nothing is visible.
        derivedStateOf {
            // Get the last visible item on the screen
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()

            // If the last visible item is the last item in the list, enable "shouldLoadMore"
            lastVisibleItem?.let { lastIndex ->
                lastIndex.index >= listState.layoutInfo.totalItemsCount - 1 - loadMoreBuffer
            } ?: false
        }
    }

    // Observe "shouldLoadMore" and perform side effects accordingly
    LaunchedEffect(key1 = shouldLoadMore) {
        // Calls loadMore on each change of the value to true, and never on a change to false.
        snapshotFlow { shouldLoadMore.value }
            .collect { reachedBottom ->
                if (reachedBottom) {
                    loadMore()
                }
            }
    }
}

/**
 * A preview product from the catalogue fields the samples name.
 */
private fun previewProduct(
    identifier: String,
    scheme: String,
    title: String,
    imageUrl: String?,
    measurementUnit: String,
    isDiscounted: Boolean,
    ppu: String,
    ppuOnOffer: String,
    price: String,
    oldPrice: String?,
    MOQ: String?,
    cartQuantity: Int
) = ProductUIModel(
    identifier = identifier,
    image = imageUrl,
    name = title,
    sticker = null,
    pkgQuantity = measurementUnit,
    isInCart = cartQuantity > 0,
    finalPricePerUom = ppu,
    beginPricePerUom = oldPrice,
    pricePerStepToUom = MOQ,
    priceForCartQuantity = price,
    cartQuantity = cartQuantity.takeIf { it > 0 }?.toString(),
    currentCartQuantity = cartQuantity,
    isSpecialOffer = isDiscounted
)

/**
 * The preview builds two sections of three products each and renders them with a callback that
 * does nothing. Which layout appears depends on AppPrefs; with no matching configuration, nothing
 * is drawn.
 */
@Composable
@Preview
fun ProductsByCategoryPreview() {
    DSQDesignSystem.shared.setup()

    // Each section pairs a header string with its products, which buildFlatProductsByCategory
    // turns into header, product, product, product.
    val fakeList: ArrayList<ProductsSectionUIModel> = java.util.ArrayList<ProductsSectionUIModel>()
    // The third product here is discounted with an old price and has cartQuantity 2, so
    // previewProduct sets isInCart to true and cartQuantity to "2". The others have 0, which gives
    // false and null.
    fakeList.add(
        ProductsSectionUIModel(
            "category 1",
            arrayListOf(
                previewProduct(
                    identifier = "1",
                    scheme = "",
                    title = "Ena proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = false,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = null,
                    MOQ = null,
                    cartQuantity = 0
                ),
                previewProduct(
                    identifier = "2",
                    scheme = "",
                    title = "Ena allo proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = false,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = null,
                    MOQ = null,
                    cartQuantity = 0
                ),
                previewProduct(
                    identifier = "3",
                    scheme = "",
                    title = "Ena allo allo proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = true,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = "\$25.60",
                    MOQ = "4kg",
                    cartQuantity = 2
                )
            )
        )
    )

    // No identifier is reused across sections here, so deduplication removes nothing and all six
    // products appear.
    fakeList.add(
        ProductsSectionUIModel(
            "category 2",
            arrayListOf(
                previewProduct(
                    identifier = "4",
                    scheme = "",
                    title = "Ena proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = false,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = null,
                    MOQ = null,
                    cartQuantity = 0
                ),
                previewProduct(
                    identifier = "5",
                    scheme = "",
                    title = "Ena allo proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = false,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = null,
                    cartQuantity = 0,
                    MOQ = null
                ),
                previewProduct(
                    identifier = "6",
                    scheme = "",
                    title = "Ena allo allo proion",
                    imageUrl = null,
                    measurementUnit = "6*0.25L",
                    isDiscounted = false,
                    ppu = "8\$/1kg",
                    ppuOnOffer = "10\$/1kg",
                    price = "\$12.80",
                    oldPrice = null,
                    cartQuantity = 0,
                    MOQ = null
                )
            ),
        )
    )

    // With canLoadMore false, there is no footer and no OnBottomReached, so loadMoreProducts is
    // never called.
    ProductsByCategoryView(
        modifier = Modifier,
        products = fakeList,
        isRefreshing = false,
        isLoadingMore = false,
        canLoadMore = false,
        callback = object : ProductListCallback {
            override fun openProductDetails(identifier: String) {

            }

            override fun loadMoreProducts() {

            }

            override fun changeCartQuantityOfProduct(
                identifier: String,
                cartQuantity: Int
            ) {

            }

            override fun openListsBottomSheet(sku: String) {

            }

            // Called by the scroll-to-top effect after it jumps to the first item.
            override fun scrollToTopCompleted() {
                // No action needed for preview
            }
        }
    )
}

/**
 * Public entry point that forwards every argument unchanged to the layout chosen by the configured
 * catalogue version.
 */
@Composable
fun ProductsByCategoryView(
    modifier: Modifier = Modifier,
    products: ArrayList<ProductsSectionUIModel>?,
    headerContent: (@Composable () -> Unit)? = null,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    scrollToTop: Boolean = false,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    numberOfProductsTexts: Pair<String?, String?>? = null,
    callback: ProductListCallback,
) {

    // A null configuration, or any value other than V1 or V2, takes the empty else branch: nothing
    // renders and no callback is ever called.
    when (AppPrefs.designSystemConfig?.brandedElements?.productsCatalogueV) {
        DesignSystemConfig.BrandedElements.ProductsCatalogue.V1 -> {
            GridCatalogue(
                modifier = modifier,
                products = products,
                headerContent = headerContent,
                isRefreshing = isRefreshing,
                isLoadingMore = isLoadingMore,
                canLoadMore = canLoadMore,
                scrollToTop = scrollToTop,
                type = type,
                numberOfProductsTexts = numberOfProductsTexts,
                callback = callback
            )
        }

        DesignSystemConfig.BrandedElements.ProductsCatalogue.V2 -> {
            ListCatalogue(
                modifier = modifier,
                products = products,
                headerContent = headerContent,
                isRefreshing = isRefreshing,
                isLoadingMore = isLoadingMore,
                canLoadMore = canLoadMore,
                scrollToTop = scrollToTop,
                type = type,
                numberOfProductsTexts = numberOfProductsTexts,
                callback = callback
            )
        }

        else -> {}
    }
}

/**
 * A title containing " *** " is drawn as two styled parts in the same colour: the first part in h5
 * and the second, prefixed with " / ", in subheading3. For example, "Dairy *** Milk" becomes
 * "Dairy" and " / Milk". Only the first two parts are used, so "A *** B *** C" shows "A / B".
 */
@Composable
internal fun SectionHeaderView(text: String?, topPaddings: Dp) {

    if (text != null && text.contains(" *** ")) {


        val split = text.split(" *** ")

        val textStyles = arrayListOf(
            split[0],
            " / " + split[1]
        )

        val textStylesColors: ArrayList<TextStyle> = arrayListOf(
            FoundationsHolder.foundations.textStyles.h5.toComposeStyle(),
            FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
        )

        val textStylesColorsInstance: ArrayList<Color> = arrayListOf(
            FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        )

        MultipleStyledText(
            Modifier
                .fillMaxWidth()
                .padding(top = topPaddings),
            TextAlign.Start,
            TextOverflow.Ellipsis,
            texts = textStyles,
            styles = textStylesColors,
            colors = textStylesColorsInstance
        )

        // Returning here keeps the plain single-style Text below from also being drawn.
        return
    }

    // A null title shows as an empty line that still takes up the h5 line height and the top
    // padding.
    val title: String = text ?: ""

    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPaddings),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle()
    )

}

/**
 * Flattens the sections into one header-then-items sequence, keeping only the first entry for each
 * key. A null input gives an empty list.
 */
internal fun buildFlatProductsByCategory(
    productsByCategory: ArrayList<ProductsSectionUIModel>?
): ArrayList<Any?> {

    val list = mutableListOf<Any?>()

    // Each section contributes its header entry before its items, so a header always comes before
    // the products it introduces.
    productsByCategory?.forEach {
        list.add(it.header)

        list.addAll(it.items)
    }

    // remove duplicated keys
    return list
        .distinctBy {
            // Every entry that is neither a String nor a product maps to the null key, so only the
            // first such entry is kept.
            when (it) {
                is String -> it
                is ProductUIModel -> it.identifier
                else -> null
            }
        }
        .toCollection(ArrayList())
}

/**
 * Calculates item spacing based on screen width
 */
private fun calculateItemSpacing(screenWidth: Int): Dp {
    // The division is on Ints and truncates before the conversion to dp. For example, 375 gives
    // (375 - 342) / 3 = 11dp, 360 gives 6dp, 359 falls into the next band and gives (359 - 336) /
    // 3 = 7dp, and 354 gives 6dp.
    return when {
        // Screens at least 390dp wide use fixed 16dp spacing instead of stretching it with the
        // width.
        screenWidth >= IDEAL_WIDTH_OF_SCREEN -> {
            16.dp
        }

        screenWidth in MIN_IDEAL_WIDTH_OF_SCREEN..<IDEAL_WIDTH_OF_SCREEN -> {
            // the width left next to two products of ideal width, split into three gaps
            ((screenWidth - IDEAL_WIDTH_OF_PRODUCT * 2) / 3).dp
        }

        screenWidth in MIN_WIDTH_OF_SCREEN..<MIN_IDEAL_WIDTH_OF_SCREEN -> {
            // the width left next to two products of minimum width, split into three gaps
            ((screenWidth - MIN_WIDTH_OF_PRODUCT * 2) / 3).dp
        }

        else -> {
            // Below 354dp, the spacing stays at a fixed 4dp instead of using a formula that could
            // drop toward zero.
            4.dp
        }
    }
}
