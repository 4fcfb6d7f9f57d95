/*
 * Draws an ImageSource in Compose. A colour filter is worked out from the source's tint or the
 * caller's override, and a modifier is built that paints the frame's colour and brush. One
 * renderer is then chosen by checking url, imageVector, resId and frame in that order. A url is
 * loaded through Coil's SubcomposeAsyncImage, a vector becomes a Material Icon, and a resource
 * goes through painterResource into Image. A frame alone becomes an empty Box that shows only its
 * backgrounds.
 */
package selnovo.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material.Icon
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import coil.request.ImageRequest
import coil.size.Scale
import app.foundations.FoundationsHolder

abstract class RadImage {
    companion object {
        @Composable
        fun renderImage(
            source: ImageSource?,
            contentDescription: String?,
            modifier: Modifier = Modifier,
            colorOverride: Color? = null,
            loading: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
            success: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)? = null,
            error: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
            onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
            onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
            onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
            alignment: Alignment = Alignment.Center,
            contentScale: ContentScale = ContentScale.Fit,
            filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
            allowHardware: Boolean = true
        ) {
            // Nothing is drawn without a source
            if (source == null) return

            // The source's own tint wins over colorOverride: with both set, the override is
            // ignored, and with neither, the result is null.
            val effectiveTint = source.tint?.colorLong ?: colorOverride
            // A null tint gives a null filter, so the image keeps its own colours.
            val colorFilter = effectiveTint?.let { ColorFilter.tint(it) }

            // The backgrounds are chained after the caller's modifier, so any padding in that
            // modifier sits outside the painted frame.
            val boxModifier = source.frame?.let { frame ->
                val withColor = frame.hexColor?.let {
                    // The flat colour is laid down first, so a brush applied next is drawn over
                    // it. A frame with neither colour nor brush leaves the modifier unchanged.
                    modifier.background(it.colorLong)
                } ?: modifier

                frame.brush?.let { brush ->
                    withColor.background(brush)
                } ?: withColor
            } ?: modifier

            // The order of the checks decides precedence: the fields are mutable, so if url and
            // resId were both set, only the url would be drawn.
            when {
                source.url != null -> {
                    val context = LocalContext.current
                    // allowHardware is passed straight to Coil. Passing false keeps the loaded
                    // bitmap out of hardware memory, for callers that must read its pixels.
                    val request = ImageRequest.Builder(context)
                        .data(source.url)
                        .crossfade(true)
                        .scale(Scale.FIT)
                        .allowHardware(allowHardware)
                        .build()

                    // The slot lambdas and state callbacks are only used in this branch, and they
                    // follow Coil's loading, success and error states.
                    SubcomposeAsyncImage(
                        model = request,
                        contentDescription = contentDescription,
                        modifier = boxModifier,
                        loading = loading,
                        success = success,
                        error = error,
                        onLoading = onLoading,
                        onSuccess = onSuccess,
                        onError = onError,
                        alignment = alignment,
                        contentScale = contentScale,
                        colorFilter = colorFilter,
                        filterQuality = filterQuality
                    )
                }

                source.imageVector != null -> {
                    // The icon gets its tint directly rather than through colorFilter. Alignment,
                    // contentScale and filterQuality are not passed here.
                    androidx.compose.material.Icon(
                        imageVector = source.imageVector!!,
                        contentDescription = contentDescription,
                        modifier = boxModifier,
                        // Without a tint the theme's icon colour is used
                        tint = effectiveTint ?: FoundationsHolder.foundations.layers.primary.colorLong
                    )
                }

                source.resId != null -> {
                    // The !! is needed because resId is a mutable var, so Kotlin cannot smart-cast
                    // it to non-null after the check above.
                    val painter = androidx.compose.ui.res.painterResource(id = source.resId!!)

                    // This branch shares the colour filter, alignment and scale of the url branch,
                    // but not filterQuality.
                    Image(
                        painter = painter,
                        contentDescription = contentDescription,
                        modifier = boxModifier,
                        alignment = alignment,
                        contentScale = contentScale,
                        colorFilter = colorFilter
                    )
                }

                // With no content, the Box's size comes only from the caller's modifier.
                source.frame != null -> Box(boxModifier)

                else -> {}
            }
        }
    }
}
