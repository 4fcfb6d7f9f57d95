/*
 * Overlays a thin shadow on the top edge of scrollable content once that content has moved away
 * from its start. Each public overload wraps the content in a Box, turns its own scroll state into
 * a visibility flag, and passes that flag with the surface type to the private DSQShadow, which
 * emits nothing when the flag is false.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.utils.greaterThan

/**
 * The three overloads differ only in the scroll state type; each shows the shadow only while the
 * content is scrolled away from its start.
 */
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = Modifier.fillMaxWidth(),
    scrollState: ScrollState? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    // Content is emitted before the shadow, so the shadow is drawn on top of it and pinned to the
    // top edge by the TopCenter alignment.
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        content()
        // ScrollState.value is the scroll position in pixels, so any scroll past 0 shows the
        // shadow; it is read directly, so this recomposes on every scroll change.
        DSQShadow(
            visible = scrollState?.value.greaterThan(0),
            type = type
        )

    }

}
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = Modifier.fillMaxWidth(),
    gridState: LazyGridState? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        content()
        // derivedStateOf recomposes only when the offset value itself changes; that offset is in
        // pixels within the first visible item.
        val quantityState = remember {
            derivedStateOf {
                gridState?.firstVisibleItemScrollOffset
            }
        }

        DSQShadow(
            visible = quantityState.value.greaterThan(0),
            type = type
        )

    }

}
@Composable
fun DSQBoxWithShadow(
    modifier: Modifier = Modifier.fillMaxWidth(),
    listState: LazyListState? = null,
    type: ShadowOnSurfaceType = ShadowOnSurfaceType.OnBackground,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        content()
        // Same offset read as the grid overload, applied to a lazy list.
        val quantityState = remember {
            derivedStateOf {
                listState?.firstVisibleItemScrollOffset
            }
        }

        DSQShadow(
            visible = quantityState.value.greaterThan(0),
            type = type
        )

    }

}

@Composable
private fun DSQShadow(
    visible : Boolean,
    type: ShadowOnSurfaceType
) {
    // When not visible, nothing is emitted and the Box holds only the content.
    if (visible) {
        val s= 4f
        val shadowColor = FoundationsHolder.foundations.layers.g400.colorLong
        // Only the bottom corners are rounded
        val shape = RoundedCornerShape(bottomStart = s.dp, bottomEnd = s.dp)
        // OnBackground casts a real elevation shadow from a 0.5dp strip, while OnSurface paints a
        // flat 1.5dp strip of the shadow color at 9.5% opacity.
        when (type) {
            ShadowOnSurfaceType.OnBackground -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .shadow(
                        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
                        shape = shape,
                        ambientColor = shadowColor,
                        spotColor = shadowColor
                    )
            )
            ShadowOnSurfaceType.OnSurface -> Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.5.dp)
                    .clip(shape)
                    .background(shadowColor.copy(alpha = 0.095f))
            )

        }
    }

}
