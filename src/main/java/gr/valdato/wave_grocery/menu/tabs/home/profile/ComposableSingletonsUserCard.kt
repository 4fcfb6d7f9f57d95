/*
 * Holds two composable lambdas used by the user card, stored as top-level values so each is
 * created once and shared. The first takes a flip progress and cross-fades the two loyalty-card
 * texts with opposite alphas. At 0.25 the first text is drawn at 0.25 alpha and the second at
 * 0.75. It adds no layout of its own, so the caller's container decides whether the two texts
 * overlap. The second is a loading slot for an async image that shows a shimmer placeholder.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.getShimmerBrush

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Cross-fades the two flip texts of the loyalty card according to the flip progress
internal val lambda1: @Composable (Float) -> Unit = { progress ->
    Text(
        modifier = Modifier.alpha(progress),
        text = MR.strings.user_loyalty_card_flip_text_1.getString(),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
    Text(
        modifier = Modifier.alpha(1f - progress),
        text = MR.strings.user_loyalty_card_flip_text_2.getString(),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

/**
 * The loading state is received but not read. The box fills the slot the image gives it and is
 * clipped to 8dp rounded corners, so the shimmer keeps the same rounded shape while the image
 * loads.
 */
internal val lambda2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    val shimmer = getShimmerBrush()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(8.dp))
            .background(shimmer)
    )
}
