/*
 * Shows a paged sheet of what's-new items, one item per page, with an icon that slides down from
 * above the screen and a text block that slides up from below. The current page index is kept in
 * remembered state. A next tap slides both parts back out, then moves to the next page or, on the
 * last page, calls onCloseClick; the new page's composition then slides both parts back in. Four
 * Animatables hold the alpha and vertical offset of the two parts, and two coroutine scopes run
 * the slides. Nothing renders when items is empty.
 */
package app.whatsnew

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp
import templates.whatsnew.WhatsNewBottomSheetView
import selnovo.atoms.ImageSource
import selnovo.atoms.RadImage
import app.R
import app.foundations.FoundationsHolder
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.launch

@Composable
fun whatsNewBottomInfoScreen(
    items:ArrayList<WhatsNewItemUiModel>,
    showDots: Boolean = true,
    content: (@Composable() () -> Unit) = {
        RadImage.renderImage(ImageSource(R.drawable.ic_close_24), "close", Modifier.size(24.dp), FoundationsHolder.foundations.layers.primary.colorLong)
    },
    onPageChanged: ((page: Int) -> Unit)? = null,
    onCloseClick: () -> Unit,
) {

    val configuration   = LocalConfiguration.current
    val screenHeight   = configuration.screenHeightDp.dp
    val density     = LocalDensity.current
    // Start positions in pixels, off screen: the icon three quarters of a screen height above, the
    // text half a screen height below. With screenHeightDp 800 at density 2, this gives -1200f for
    // the icon and 800f for the text.
    val iconYOffset = -with(density){(screenHeight/4 * 3).toPx()}
    var textYOffset = with(density){(screenHeight/2).toPx()}


    if(items.isNotEmpty()) {


        val onNextClickFromContentAnimatorScope = rememberCoroutineScope()
        val onCloseClickFromContentAnimatorScope = rememberCoroutineScope()
        // Last valid index. With three items it is 2, so a next tap on page 2 closes the sheet
        // instead of advancing.
        val maxPageIndex = items.size - 1

        val currentPageIndex = remember {
            mutableStateOf(0)
        }

        // Makes onPageChanged report page 0 only once. For any later page the callback runs on
        // every composition of this function while that page is shown.
        val isFirstPageCallbackCalled = remember{
            mutableStateOf(false)
        }

        if(currentPageIndex.value == 0 && !isFirstPageCallbackCalled.value){
            isFirstPageCallbackCalled.value = true
            onPageChanged?.invoke(currentPageIndex.value)
        }else if(currentPageIndex.value != 0){
            onPageChanged?.invoke(currentPageIndex.value)
        }

        val currentPage = items.get(currentPageIndex.value)
        val backgroundImageObj = currentPage.backgroundImage

        // The base surface color comes first. An optional frame color and then an optional brush
        // are layered on top in that order, so the brush draws over the frame color.
        var modifier = Modifier.fillMaxWidth().background(FoundationsHolder.foundations.layers.surface.colorLong)
        backgroundImageObj?.let { backImage->
            backImage.frame?.let { surface->
                surface.hexColor?.let {
                    modifier = modifier.background(it.colorLong)
                }
                surface.brush?.let {
                    modifier = modifier.background(it)
                }
            }
        }

        ConstraintLayout(
            modifier = modifier,
        ) {
            val (iconRef, textRef) = createRefs()

            // These are remembered without keys, so the start offsets come from the first
            // composition and persist across page changes. Later slide-outs reuse those same
            // values as targets.
            val iconAlpha          =  remember { Animatable(0f) }
            val iconYOffsetAnimate =  remember { Animatable(iconYOffset )}
            val textAlpha          =  remember { Animatable(0f) }
            val textYOffsetAnimate =  remember { Animatable(textYOffset )}

            // Pages without an icon fall back to an empty url.
            val iconUrl = items.get(currentPageIndex.value).icon?.url ?: ""

            RadImage.renderImage(
                ImageSource(
                    iconUrl
                ),
                "whats new icon",

                modifier = Modifier.fillMaxWidth().constrainAs(iconRef) {
                    // The icon sits between the parent start and the text block, centered
                    // vertically. The text block is pinned to the parent end.
                    start.linkTo(parent.start)
                    end.linkTo(textRef.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                }.graphicsLayer(){
                    alpha = iconAlpha.value
                    translationY = iconYOffsetAnimate.value
                },

                contentScale = ContentScale.Fit
            )

            // Shadows the outer background modifier; this one applies to the text block only.
            var modifier = Modifier
                .constrainAs(textRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .height(IntrinsicSize.Min)

            modifier = modifier.graphicsLayer(){
                alpha = textAlpha.value
                translationY = textYOffsetAnimate.value
            }

            // Slides both parts out to their start offsets over 700 ms. Only the completion of the
            // text job decides the next step, so the page changes after the text slide ends.
            // invokeOnCompletion also fires if the job is cancelled.
            fun onNextClickFromComposable(){
                onNextClickFromContentAnimatorScope.launch {
                    iconYOffsetAnimate.animateTo(iconYOffset, tween(700))
                }
                onNextClickFromContentAnimatorScope.launch {
                    textYOffsetAnimate.animateTo(textYOffset, tween(700))
                }.invokeOnCompletion {
                    if(currentPageIndex.value == maxPageIndex){
                        onCloseClick()
                    }else if(currentPageIndex.value < maxPageIndex) {
                        currentPageIndex.value++
                    }
                }
            }

            // Runs the same slide-out, then closes the sheet whatever page is shown.
            fun onCloseClickFromComposable(){
                onCloseClickFromContentAnimatorScope.launch {
                    iconYOffsetAnimate.animateTo(iconYOffset, tween(700))
                }
                onCloseClickFromContentAnimatorScope.launch {
                    textYOffsetAnimate.animateTo(textYOffset, tween(700))
                }.invokeOnCompletion {
                    onCloseClick()
                }
            }

            WhatsNewBottomSheetView(
                modifier = modifier,
                current = currentPageIndex.value + 1,
                total =  items.size,
                item = items.get(currentPageIndex.value),
                showCounter = showDots,
                closeIcon = content,
                onNextClick = {
                    onNextClickFromComposable()
                },
                onCloseClick = {
                    onCloseClickFromComposable()
                }
            )

            // These launches run on each composition of this block and slide the icon and text to
            // offset 0 over 700 ms. After a page advance, this brings the new page in from the
            // same off-screen positions.
            onNextClickFromContentAnimatorScope.launch {
                iconYOffsetAnimate.animateTo(0f, tween(700))
            }


            onCloseClickFromContentAnimatorScope.launch {
                textYOffsetAnimate.animateTo(0f, tween(700))
            }
        }
    }
}
