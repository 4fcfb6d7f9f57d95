/*
 * Shows a horizontally swipeable gallery of product or offer images, with an optional offer label
 * placed over its top-left corner. A ConstraintLayout holds two independent children: a column
 * with the pager, page indicator and spacing, and the label, which is constrained on its own so it
 * can overlap the images. One remembered pager state is shared by the pager and the indicator, so
 * the dots follow the visible page. Each page loads its image URL asynchronously, shows the item's
 * placeholder URL meanwhile, and reports its own page index when tapped.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import app.ui.extensions.VerticalSpace as VerticalSpacer
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.ProductOrOfferImageModel
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.OfferLabelView
import dev.icerock.moko.resources.desc.StringDesc
import app.foundations.FoundationsHolder

/**
 * onImageClick receives the zero-based page index of the tapped image, so tapping the third image
 * passes 2.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ImagesSlider(
    items: ArrayList<ProductOrOfferImageModel>,
    mobileSticker: StringDesc?,
    onImageClick: (Int) -> Unit
) {
    // An empty list draws nothing at all, not even the background, so no empty pager or stray
    // indicator appears.
    if (items.isNotEmpty()) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(FoundationsHolder.foundations.layers.background.colorLong)
        ) {

            //region constraintSetAndGuidelines
            val (
                offer, slider
            ) = createRefs()
            //endregion

            val pagerState = rememberPagerState(initialPage = 0)
            LaunchedEffect(pagerState) {
                // Observes page changes; the collected values are not used
                snapshotFlow { pagerState.currentPage }.collect { }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(FoundationsHolder.foundations.layers.background.colorLong)
                    .constrainAs(slider) {
                        // The slider starts 10 dp below the top while the label starts at 16 dp,
                        // so the label sits 6 dp down inside the image area.
                        top.linkTo(parent.top, margin = 10.dp)
                    }
            ) {
                // The 32 dp start and end padding narrows each page so parts of the neighbouring
                // images show at the sides, and the fixed 190 dp height sets the image area
                // whatever the image's proportions.
                HorizontalPager(
                    count = items.size,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(190.dp),
                    state = pagerState,
                    itemSpacing = 0.dp,
                    contentPadding = PaddingValues(start = 32.dp, end = 32.dp),
                ) { page ->
                    val placeholderResources = items.getOrNull(page)?.placeholderUrl

                    // getOrNull returns null instead of throwing when the page index is outside
                    // the list, for both the url and the placeholder.
                    AsyncImage(
                        model = items.getOrNull(page)?.url,
                        contentDescription = "product Image",
                        modifier = Modifier
                            .fillMaxSize()
                            .clickableIf { onImageClick(page) },
                        placeholder = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(placeholderResources)
                                .crossfade(true)
                                .build()
                        )
                    )
                }

                VerticalSpacer(4)
                // Dots only appear for two or more images; a single image gets just the 4 dp
                // spacer above.
                if (items.size > 1) {
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        pageCount = items.size,
                        activeColor = FoundationsHolder.foundations.layers.primary.colorLong,
                        inactiveColor = FoundationsHolder.foundations.layers.additional[3].colorLong,
                    )
                    VerticalSpacer(2)
                }
            }

            // The label is drawn only when mobileSticker is not null, resolved to text with the
            // current context, and zIndex 2 keeps it drawn above the pager.
            mobileSticker?.let { label ->
                OfferLabelView(
                    label.toString(LocalContext.current),
                    Modifier
                        .zIndex(2f)
                        .constrainAs(offer) {
                            top.linkTo(parent.top, margin = 16.dp)
                            start.linkTo(parent.start)
                        }
                )
            }
        }
    }
}
