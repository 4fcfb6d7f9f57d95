/*
 * Renders the products-by-category screen: a toolbar column holding the root-category toolbar, a
 * sub-category strip and, when CategoryTile.hasSearchBar() is true, a search header, all drawn
 * above a product list. State arrives as a nullable KmmProductsMenuState, and user actions leave
 * through nullable KmmProductsMenuIntents. Each state read falls back to an empty string, false or
 * null, and each intent call is skipped when intents is null. Product-list events go through the
 * separate ProductListCallback. The search header shows a filters button whose label and icon
 * colour layer is chosen by CategoryTile.isDarkThemed().
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuState
import gr.valdato.kmmsharedmodule.utils.CategoryTile
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ProductsHeaderView
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import androidx.compose.material.icons.filled.FilterList

@Composable
fun ProductsMenuScreen(
    state: KmmProductsMenuState?,
    intents: KmmProductsMenuIntents?,
    productListCallback: ProductListCallback
) {
    // The message is resolved with the current Android context; when state or its snackbarMessage
    // is null, the snackbar gets an empty string.
    val message: String =
        state?.snackbarMessage?.toString(LocalContext.current) ?: ""
    // Visibility is true only when state is non-null and showSnackbar is true, so a null state
    // gives a hidden snackbar. Dismissal is reported back through intents.snackbarClosed().
    val snackbar = SnackBarData(
        message,
        state?.showSnackbar == true,
        duration = SnackBarDuration.SHORT,
        0.dp,
        onClose = {
            intents?.snackbarClosed()
        }
    )
    BaseScreen(
        snackBarData = snackbar,
        toolbar = {
            // zIndex keeps the toolbar and sub categories drawn above the search header
            Column {
                // The title falls back to an empty string when no root category name is set. The
                // toolbar's search icon and the search header both call onSearchClick, so both
                // entry points reach the same intent.
                WGToolbar(
                    modifier = Modifier.zIndex(1f),
                    title = state?.selectedRootCategoryName ?: "",
                    onCategoriesTreeClick = { intents?.categoriesTreeClicked() },
                    onCartClick = { intents?.cartIconClicked() },
                    onSearchIconClick = { intents?.onSearchClick()},
                    categoryIcon = state?.selectedRootIcon
                )
                // The sub-category list and selected id are passed on as they are, nulls included,
                // and a click forwards the clicked value to setSelectedSubCategory. With zIndex 2f
                // it sits above the toolbar and search header, both at 1f.
                SubCategoriesView(
                    modifier = Modifier.zIndex(2f),
                    list = state?.subCategories,
                    selectedId = state?.selectedSubCategoryId,
                    onSubCategoryClicked = {
                        intents?.setSelectedSubCategory(it)
                    }
                )
                // When hasSearchBar() returns false, the column holds only the toolbar and the
                // sub-category strip.
                if(CategoryTile.hasSearchBar()){
                    ProductsSearchHeaderView(
                        modifier = Modifier.zIndex(1f),
                        onProductFiltersIconClick = {
                            intents?.onProductFiltersIconClick()
                        },
                        onSearchClick = {
                            intents?.onSearchClick()
                        }
                    )
                }
            }
        },
        screenContent = {
            ProductsByCategoryView(
                modifier = Modifier.zIndex(0f),
                products = state?.productsByCategory,
                isRefreshing = state?.productsLoading ?: false,
                isLoadingMore = state?.isLoadingMoreProducts ?: false,
                canLoadMore = state?.canLoadMore ?: false,
                scrollToTop = state?.scrollToTop ?: false,
                callback = productListCallback
            )
        }
    )
}

/**
 * The defaults show the filters button and no search term, and ProductsMenuScreen relies on both
 * of them. Other callers in the module can hide the button or prefill the query.
 */
@Composable
internal fun ProductsSearchHeaderView(
    modifier: Modifier = Modifier,
    showFiltersIcon: Boolean = true,
    searchTerm: String? = null,
    onProductFiltersIconClick: () -> Unit,
    onSearchClick: () -> Unit
) {
    // The Surface spans the full width with square corners (radius 0), and its colour and
    // elevation come from the shared FoundationsHolder layers.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(
            0.dp
        ),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        // trailingContent is a nullable composable lambda, so setting showFiltersIcon to false
        // passes null and leaves the header without trailing content.
        ProductsHeaderView(
            searchQuery = searchTerm,
            onSearchClick = onSearchClick,
            trailingContent = when(showFiltersIcon){
                // The outer braces are the when-branch block and the inner braces are the
                // composable lambda itself, so the theme check runs each time the trailing content
                // is composed rather than once here.
                true ->  {
                    {
                        // Dark theme selects the onSurfaceHigh colour layer and light theme
                        // selects onSurfaceLow; the two variants are otherwise identical.
                        when (CategoryTile.isDarkThemed()){
                            true -> {
                                ProductFiltersIconDarkThemed(
                                    onClick = onProductFiltersIconClick
                                )
                            }
                            false -> {
                                ProductFiltersIconLightThemed(
                                    onClick = onProductFiltersIconClick
                                )
                            }
                        }
                    }
                }
                false -> null
            }
        )
    }
}

/**
 * Shows the localized filters label, a gap of 4 and the FilterList icon, with the text and the
 * icon tint both taken from onSurfaceLow.
 */
@Composable
private fun ProductFiltersIconLightThemed(onClick: () -> Unit) {
    val productFiltersIcon = ImageSource(
        imageVector = Icons.Default.FilterList,
    )
    // The whole row, wrapped to its content, is the touch target, so tapping the label or the icon
    // triggers onClick.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickableIf {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = getString(MR.strings.filters),
            color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
        )
        HorizontalSpace(4)
        WGImage(
            imageSource = productFiltersIcon,
            contentDescription = "product filters",
            tint = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
        )
    }
}

/**
 * Mirrors the light variant but takes the text colour and icon tint from onSurfaceHigh.
 */
@Composable
private fun ProductFiltersIconDarkThemed(onClick: () -> Unit) {
    val productFiltersIcon = ImageSource(
        imageVector = Icons.Default.FilterList
    )
    // As in the light variant, the label and icon share one clickable row sized to its content.
    Row(
        modifier = Modifier
            .wrapContentSize()
            .clickableIf {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = getString(MR.strings.filters),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
        )
        HorizontalSpace(4)
        WGImage(
            imageSource = productFiltersIcon,
            contentDescription = "product filters",
            tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
        )
    }
}
