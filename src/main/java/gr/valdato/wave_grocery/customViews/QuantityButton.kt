/*
 * Draws a rounded pill with a minus tap area, a centre label and a plus tap area. It does not
 * change the quantity itself: it reports the proposed new cart quantity to the caller through
 * onQuantityEdit. The centre shows a price with a slash-prefixed quantity suffix when a price
 * string is given. Otherwise it shows the quantity text alone, whose font size springs up by 2
 * while showAnimation is true and back down when it turns false. Colours, corner radius and text
 * styles come from FoundationsHolder.foundations, and the height comes from the size value.
 */
package gr.valdato.wave_grocery.customViews

import app.foundations.FoundationsHolder
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import selnovo.atoms.ImageSource
import app.ui.extensions.clickableIf

@Composable
fun QuantityButton(
    modifier: Modifier = Modifier,
    data: QuantityButtonData,
    size: EditCartQuantityButtonSize,
    onQuantityEdit: (Int) -> Unit
) {
    // Elevation 0 keeps the pill flat. The background is the fourth entry of the additional layer
    // list, so that list must hold at least four items.
    Surface(
        modifier = modifier
            .wrapContentWidth()
            .height(size.height),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.additional[3].colorLong,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Minus tap area: it reports the current quantity minus one, so 3 gives 2. No lower
            // bound is applied here, so from 1 it reports 0.
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(size.height)
                    .clickableIf {
                        onQuantityEdit(data.currentCartQuantity - 1)
                    }
            ) {
                WGImage(
                    ImageSource(Icons.Default.Remove),
                    "remove",
                    Modifier.align(Alignment.Center),
                    FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )
            }
            
            // Weight 1 makes the label take the space left between the two fixed 40dp tap areas.
            PriceAndQuantity(modifier = Modifier.weight(1f), data = data)
            
            // Plus tap area: it reports the current quantity plus one, so 3 gives 4, with no upper
            // bound applied here.
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(size.height)
                    .clickableIf {
                        onQuantityEdit(data.currentCartQuantity + 1)
                    }
            ) {
                WGImage(
                    ImageSource(Icons.Default.Add),
                    "add",
                    Modifier.align(Alignment.Center),
                    FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )
            }
        }
    }
    
}

/**
 * Chooses between the price label and the animated plain quantity label, centred in the space it
 * is given.
 */
@Composable
private fun PriceAndQuantity(
    modifier: Modifier,
    data: QuantityButtonData
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-null price string selects the two-part styled label. The size animation applies
        // only to the plain quantity text in the else branch.
        if(data.priceForCartQuantityString != null) {
            // The texts, styles and colours lists are matched by index: the price is bold and the
            // slash-prefixed quantity string is in assistive style, both in the same colour.
            MultipleStyledText(
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                texts = arrayListOf(
                    data.priceForCartQuantityString,
                    "/${data.cartQuantityString}",
                ),
                styles = arrayListOf(
                    FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                    FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                ),
                colors = arrayListOf(
                    FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )
            )
        }else {
            // Reading textSize.value during composition makes this Text recompose on every
            // animation frame.
            val textSize = animateTextSize(data.showAnimation, data.onQuantityAnimationClosed)
            // A null quantity string shows as empty text.
            val text = data.cartQuantityString ?: ""
            Text(
                text = text,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                fontSize = textSize.value.sp
            )
        }
    }
}

@Preview
@Composable
fun QuantityButtonPreview(){
    QuantityButton(
        modifier = Modifier.width(171.dp),
        data = QuantityButtonData(
            "€156.99",
            "τεμάχιο",
            1,
            false,
            null,
            {}
        ),
        onQuantityEdit = {},
        size = EditCartQuantityButtonSize.BIG
    )
}

/**
 * Returns an Animatable whose value is used as the font size in sp. It starts at the bodyBold size
 * and is driven by showAnimation.
 */
@Composable
private fun animateTextSize(showAnimation: Boolean, onFinish: () -> Unit): Animatable<Float, *> {
// Remember base text size
    val baseSize = remember { FoundationsHolder.foundations.textStyles.bodyBold.fontSize.toFloat() }
    // For example, a base of 14 gives a target of 16.
    val targetSize = baseSize + 2f

    // Animatable for smooth transition
    val animatedSize = remember { Animatable(baseSize) }

    // Animate whenever showAnimation changes
    LaunchedEffect(showAnimation) {
        // The effect is keyed on showAnimation, so each change cancels the running animation. If
        // the value turns false before the grow finishes, onFinish is not called.
        if (!showAnimation) {
            animatedSize.animateTo(baseSize, spring(dampingRatio = 0.75f))
        } else {
            animatedSize.animateTo(targetSize, spring(dampingRatio = 0.75f))
            // Runs only after the grow animation has settled at the target size.
            onFinish()
        }
    }
    return animatedSize

}
