/*
 * Renders the home screen's carousel of tappable banner images with a page indicator below it.
 * HomeCarouselBannersSection builds a horizontal pager with one page per item in the section, and
 * each page draws a CarouselBannerView for that item's image. Tapping a banner passes that page's
 * item back to the caller. The pager and the indicator read one shared pager state, so the
 * highlighted dot follows the visible page. A preview composes the section with three image-less
 * items.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISectionsData
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.getShimmerBrush
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import selnovo.atoms.ImageSource

private const val BANNER_IMAGE_RATIO = 0.41340783f
/**
 * Two 16dp gaps, matching the pager's 16dp horizontal content padding on each side, taken off the
 * screen width before sizing a banner.
 */
private const val IMAGES_DISTANCES = 16f + 16f

@Composable
fun CarouselBannerView(
    image: String?,
    onClick: () -> Unit
) {
    val width = (LocalConfiguration.current.screenWidthDp - IMAGES_DISTANCES) / BANNER_IMAGE_RATIO
    // Height is the padded screen width times the ratio; on the 411dp preview device that is (411
    // - 32) * 0.41340783, about 156.7dp.
    val height = (LocalConfiguration.current.screenWidthDp - IMAGES_DISTANCES) * BANNER_IMAGE_RATIO
    // The Surface supplies the themed rounded corners, colour and elevation, and it carries the
    // click handler for the whole banner.
    Surface(
        modifier = Modifier
            .clickableIf(onClick = { onClick() }),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        // A null image becomes an empty url, so the slot keeps its fixed size. The shimmer Spacer
        // fills that size while loading, and Crop with clipToBounds keeps the picture inside it.
        WGImage(
            imageSource = ImageSource(url = image ?: ""),
            contentDescription = "",
            modifier = Modifier
                .width(width.dp)
                .height(height.dp)
                .clipToBounds(),
            // shimmer placeholder while the banner image loads
            loadingView = { _, _ ->
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = getShimmerBrush()
                        )
                )
            },
            contentScale = ContentScale.Crop
        )
    }

}

@Suppress("DEPRECATION")
@OptIn(ExperimentalPagerApi::class)
@Composable
fun HomeCarouselBannersSection(
    modifier: Modifier = Modifier,
    section: HomeUISection.CarouselBannersUISection?,
    onCarouselBannerClick: (onClickBanner: HomeUISectionsData.BannerUIItem?) -> Unit
) {

    // A single state object is passed to both the pager and the indicator; separate states would
    // let the dots drift from the shown page.
    val pagerState = rememberPagerState()

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null section or null item list gives zero pages, so nothing is drawn and no item is
        // looked up.
        HorizontalPager(
            count = section?.items?.size ?: 0,
            modifier = Modifier
                .fillMaxWidth(),
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            itemSpacing = 8.dp
        ) { index ->
            val item = section?.items?.getOrNull(index = index)
            CarouselBannerView(
                image = item?.image,
                onClick = {
                    onCarouselBannerClick(item)
                }
            )
        }

        VerticalSpace(8)

        // pageCount repeats the pager's count so there is one dot per page. additional[3] needs at
        // least four entries in the theme list.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally),
            pageCount = section?.items?.size ?: 0,
            activeColor = FoundationsHolder.foundations.layers.primary.colorLong,
            inactiveColor = FoundationsHolder.foundations.layers.additional[3].colorLong,
            spacing = 4.dp,
            indicatorShape = RoundedCornerShape(size = 100.dp),
        )

    }

}

@Preview(showBackground = true, showSystemUi = true, device = "spec:shape=Normal,width=411,height=891,unit=dp,dpi=420")
@Composable
private fun HomeCarouselBannersSectionPreview() {

    // Three items give three pages and three indicator dots; each null image goes down the
    // empty-url path.
    val section = HomeUISection.CarouselBannersUISection(
        index = 0,
        items = arrayListOf(
            HomeUISectionsData.BannerUIItem(image = null),
            HomeUISectionsData.BannerUIItem(image = null),
            HomeUISectionsData.BannerUIItem(image = null)
        )
    )

    // The no-op callback is remembered, so the same lambda instance is reused on every
    // recomposition of the preview.
    val onCarouselBannerClick = remember {
        { item: HomeUISectionsData.BannerUIItem? ->

        }
    }

    HomeCarouselBannersSection(
        modifier = Modifier,
        section = section,
        onCarouselBannerClick = onCarouselBannerClick
    )
}
