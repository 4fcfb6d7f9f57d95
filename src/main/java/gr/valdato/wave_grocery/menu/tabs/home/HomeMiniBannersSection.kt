/*
 * Lays out a home-screen section of mini banners as an optional title above a fixed-height,
 * non-scrolling grid, sizing each banner from the screen width. HomeMiniBannersSection works out a
 * width, a height-to-width ratio and a height from the banner count and writes them to file-level
 * variables. MiniBannerView then reads those variables to size each tile, so the section must
 * compose before its tiles do. The grid height is worked out ahead of time from the same height
 * and a row count, because the grid cannot measure its own content height once scrolling is off.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISectionsData
import gr.valdato.wave_grocery.customViews.WGImage

import selnovo.atoms.ImageSource

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Gap in dp between grid cells, both across and down; the width and height sums below subtract or
 * add it once per gap.
 */
private const val ITEMS_SPACE = 8

/**
 * Upper limit on banners per row when widths are computed, and the divisor for maxItemWidth.
 */
private const val MAX_NUMBER_OF_COLUMNS = 3

// Height-to-width ratio of a mini banner, depending on how many banners share a row
private const val ONE_IMAGE_RATIO = 0.3547486033519553

private const val TWO_IMAGES_RATIO = 0.7257142857142858

private const val THREE_IMAGES_RATIO = 1.1140350877192982

/**
 * Shared with MiniBannerView and rewritten on every composition of the section; it holds values
 * for one section at a time.
 */
private var imageRatio: Double = 0.0

/**
 * Tile height in dp, read by MiniBannerView and used below to build gridHeight.
 */
private var itemHeight: Double = 0.0

/**
 * Tile width in dp, read by MiniBannerView; it is set inside the when below before MiniBannerView
 * reads it.
 */
private var itemWidth: Double = 0.0

@Composable
fun HomeMiniBannersSection(
    section: HomeUISection.MiniBannersUISection?,
    onMiniBannerClick: (HomeUISectionsData.BannerUIItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        section?.title?.takeIf { it.isNotEmpty() }?.let { title ->
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                text = title,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            VerticalSpace(16)
        }

        val screenWidth = LocalConfiguration.current.screenWidthDp

        // The widths come from the first composition and are not recomputed when screenWidth
        // changes. The item count and the values built from it follow the section's items.
        val availableWidth = remember {
            // Takes off the 16dp horizontal content padding on each side of the grid; a 360dp
            // screen leaves 328.
            screenWidth - 32
        }

        val numberOfItems = remember(section?.items?.size) {
            section?.items?.size ?: 0
        }

        val maxItemWidth = remember {
            // A 328dp width gives floor(109.33), so 109dp; the adaptive grid below uses 109 minus
            // 16, which is 93dp, as its minimum cell width.
            floor(availableWidth.toDouble() / MAX_NUMBER_OF_COLUMNS).dp
        }

        val columnsNumber = minOf(MAX_NUMBER_OF_COLUMNS, numberOfItems)

        // Widths subtract one gap for each gap between columns before dividing. With 328dp and one
        // banner, the width is 328 and the height is floor(116.36), so 116. With two, the width is
        // floor(320/2), 160, and the height is floor(116.11), 116. With three or more, the width
        // is floor(312/3), 104, and the height is floor(115.86), 115.
        itemHeight = when (numberOfItems) {
            1 -> {
                itemWidth = remember { floor(availableWidth.toDouble() / columnsNumber) }
                imageRatio = ONE_IMAGE_RATIO
                remember {
                    floor(itemWidth * imageRatio)
                }
            }

            2 -> {
                itemWidth = remember { floor((availableWidth - ITEMS_SPACE) / columnsNumber.toDouble()) }
                imageRatio = TWO_IMAGES_RATIO
                remember {
                    floor(itemWidth * imageRatio)
                }
            }

            else -> {
                itemWidth = remember { floor((availableWidth - (2 * ITEMS_SPACE)) / columnsNumber.toDouble()) }
                imageRatio = THREE_IMAGES_RATIO
                remember {
                    floor(itemWidth * imageRatio)
                }
            }
        }

        val rows = remember(numberOfItems) {
            // Always divides by three, so one or two banners give a single row, and five give
            // ceil(1.67), two rows.
            ceil(numberOfItems / 3.0)
        }

        // One gap is added per row. For five banners at 115dp this gives 115*2 + 2*8, which is
        // 246dp.
        val gridHeight = remember(numberOfItems) {
            (itemHeight * rows + rows * ITEMS_SPACE).dp
        }

        val columns = remember(numberOfItems) {
            // Below three banners the column count is fixed to the banner count, so the cells
            // match the widths computed above. From three banners on, the grid fits as many
            // columns as the adaptive minimum allows.
            if (numberOfItems < 3) {
                GridCells.Fixed(numberOfItems)
            } else {
                GridCells.Adaptive(maxItemWidth - 16.dp)
            }
        }

        LazyVerticalGrid(
            modifier = Modifier
                .fillMaxWidth()
                .height(gridHeight),
            state = rememberLazyGridState(),
            columns = columns,
            verticalArrangement = Arrangement.spacedBy(ITEMS_SPACE.dp),
            horizontalArrangement = Arrangement.spacedBy(ITEMS_SPACE.dp, Alignment.CenterHorizontally),
            userScrollEnabled = false,
            contentPadding = PaddingValues(horizontal = 16.dp)
        ) {
            section?.items?.let {
                it.forEach { miniBanner ->
                    item {
                        // Keyed on both the callback and the banner, so each tile keeps the same
                        // click lambda across recompositions until either one changes.
                        val itemClicked = remember(onMiniBannerClick, miniBanner) {
                            { onMiniBannerClick(miniBanner) }
                        }

                        MiniBannerView(miniBanner, itemClicked)
                    }
                }
            }
        }
    }
}

@Composable
private fun MiniBannerView(miniItem: HomeUISectionsData.BannerUIItem?, itemClick: () -> Unit) {
    // Size comes from the file-level itemWidth and itemHeight set by the enclosing section, not
    // from the grid cell.
    Surface(
        modifier = Modifier
            .width(itemWidth.dp)
            .height(itemHeight.dp)
            .clickableIf(
                onClick = remember(itemClick) {
                    { itemClick() }
                }
            ),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        // A missing item falls back to an empty image source. FillBounds stretches the image to
        // the tile, and the loading view shows a 35% translucent box while the image loads.
        WGImage(
            ImageSource(miniItem?.image ?: ""),
            null,
            Modifier.fillMaxHeight(),
            contentScale = ContentScale.FillBounds,
            loadingView = { _, _ ->
                Box(
                    modifier = Modifier
                        .background(
                            color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong.copy(
                                alpha = 0.35f
                            )
                        )
                )
            }
        )
    }
}

@Preview
@Composable
fun HomeMiniBannersSectionPreview() {
    // Five banners use the three-or-more path and give two rows, three in the first and two in the
    // second.
    val sectionData = HomeUISection.MiniBannersUISection(0,
        "Mini Banners",
        arrayListOf(
            HomeUISectionsData.BannerUIItem("", null, null),
            HomeUISectionsData.BannerUIItem("", null, null),
            HomeUISectionsData.BannerUIItem("", null, null),
            HomeUISectionsData.BannerUIItem("", null, null),
            HomeUISectionsData.BannerUIItem("", null, null)
        )
    )

    HomeMiniBannersSection(sectionData, remember { {} })
}
