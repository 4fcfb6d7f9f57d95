/*
 * Draws a gray placeholder card in the shape of a product tile while real content is not yet
 * shown. ShimmerProductView gets one brush from getShimmerBrush and hands that same brush to the
 * image box, the details block and the button, so every part shimmers in step. A ConstraintLayout
 * stacks these three parts from top to bottom inside a card of fixed height. Because the brush
 * reads an animated value during composition, the card is redrawn with a new gradient as the
 * animation runs.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.foundations.FoundationsHolder
import app.foundations.RadPadding
import app.ui.extensions.VerticalSpace as VerticalSpacer

/**
 * Fixed x and y of the gradient start. The animated end moves along the same diagonal from (0,0)
 * to (1000,1000), so the gradient's length and direction change through each cycle.
 */
private const val BRUSH_OFFSET = 200f

/**
 * A disabled button with empty text and a no-op click, so only its outline and the brushed
 * background show. Its height comes from the foundations' small layer height.
 */
@Composable
private fun ShimmerProductButton(modifier: Modifier, brush: Brush) {
    RADComposeButton(
        modifier = modifier
            .height(FoundationsHolder.foundations.layers.heightSmall.dp)
            .background(brush),
        enabled = false,
        text = "",
        type = ButtonType.Primary,
        size = ButtonSize.Small,
        style = RADButtonStyle.primaryStyle.copy(
            contentPadding = RadPadding(
                0.dp
            ),
        ),
        onClick = {},
    )
}


/**
 * The two rows are 38 and 34 tall, which leaves 10 of the 82 height for the spacers of 4, 2 and 4.
 */
@Composable
private fun ShimmerProductDetails(modifier: Modifier, brush: Brush) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(82.dp),
    ) {
        VerticalSpacer(4)
        ShimmerProductName(brush)
        VerticalSpacer(2)
        ShimmerProductPricing(brush)
        VerticalSpacer(4)
    }
}

/**
 * wrapContentSize makes the brushed background cover only the measured text and not the whole row.
 * The padded row places that block 8 in from the start.
 */
@Composable
private fun ShimmerProductName(brush: Brush) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp).padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    brush = brush,
                ),
            text = "                               ",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
        )
    }
}

/**
 * SpaceBetween pushes the left column and the right Text to opposite edges of the row, matching
 * where the price and secondary label would sit.
 */
@Composable
private fun ShimmerProductPricing(brush: Brush) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // fillMaxHeight with centered arrangement keeps the left bar vertically centered within
        // the 34 high row.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .background(
                        brush = brush,
                    ),
                text = "              ",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
            )
        }
        Text(
            modifier = Modifier
                .background(
                    brush = brush,
                ),
            text = "             ",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
        )
    }
}

/**
 * A full-width strip 118 high with a centered 118 by 118 square in it, standing in for the product
 * image.
 */
@Composable
private fun ShimmerProductTopContainer(modifier: Modifier, brush: Brush) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(118.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(118.dp)
                .background(brush)
        )
    }
}

/**
 * visible adds 8 of top padding, and false leaves the modifier empty. The corner shape is taken
 * from the primary button style.
 */
@Composable
fun ShimmerProductView(visible: Boolean) {
    val brush = getShimmerBrush()
    Surface(
        modifier = if (visible) Modifier.padding(
            top = 8.dp,
        ) else Modifier,
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        elevation = 0.dp,
    ) {
        // The width is held between 168 and 180 and the height is fixed at 240. The image box
        // takes 118 and the details take 82, which leaves 40 for the button.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(168.dp, 180.dp)
                .height(240.dp),
        ) {
            val (topContainer, details, button) = createRefs()

            ShimmerProductTopContainer(
                modifier = Modifier
                    .constrainAs(topContainer) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                brush = brush,
            )

            ShimmerProductDetails(
                modifier = Modifier
                    .constrainAs(details) {
                        top.linkTo(topContainer.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The details are linked to both the image box above and the button below,
                        // so the three refs form a vertical chain from the parent top to the
                        // parent bottom.
                        bottom.linkTo(button.top)
                    },
                brush = brush,
            )

            ShimmerProductButton(
                modifier = Modifier
                    .constrainAs(button) {
                        top.linkTo(details.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    },
                brush = brush,
            )
        }
    }
}

// Gradient whose end point moves continuously, giving the placeholder its shimmer effect.
@Composable
fun getShimmerBrush(): Brush {
    // The alphas fall from 0.7 to 0.1 and rise back, so the faintest band sits mid-gradient and
    // both ends match.
    val shimmerColors = listOf(
        Color.LightGray.copy(alpha = 0.7f),
        Color.LightGray.copy(alpha = 0.6f),
        Color.LightGray.copy(alpha = 0.3f),
        Color.LightGray.copy(alpha = 0.1f),
        Color.LightGray.copy(alpha = 0.3f),
        Color.LightGray.copy(alpha = 0.6f),
        Color.LightGray.copy(alpha = 0.7f),
    )

    val transition = rememberInfiniteTransition()

    // The value runs linearly from 0 to 1000 over 600 ms and then restarts from 0, since
    // infiniteRepeatable restarts by default.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 600, easing = LinearEasing),
        ),
    )

    // translateAnimation.value is read here during composition, so each animation frame builds a
    // new brush with a moved end point.
    return Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(BRUSH_OFFSET, BRUSH_OFFSET),
        end = Offset(translateAnimation.value, translateAnimation.value),
    )
}
