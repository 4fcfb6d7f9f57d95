/*
 * Draws the order-completion screen: a background picked by the outcome, a close button, an
 * animated coupon-shaped card and a tappable action text. OrderCompletionScreen reads everything
 * from a nullable KmmOrderCompletionState and passes taps and the system back press to
 * KmmOrderCompletionIntents. When state is null, or success is not true, the failure background,
 * icon and colours are shown and every text falls back to an empty string. CouponDialog keeps its
 * own animation state and starts a single slide-and-rotate when it first enters composition. The
 * preview feeds in a success state built from raw strings.
 */
package gr.valdato.wave_grocery.order.completion

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionIntents
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionState
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGSeparatorView
import selnovo.atoms.ImageSource
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * Lays out a circular status badge above a ticket image that holds the title, a dashed separator
 * and the message, then animates the whole card into place. Only state.success, title and message
 * are read here.
 */
@Composable
private fun CouponDialog(
    modifier: Modifier,
    state: KmmOrderCompletionState?
){
    // Starts at -500, the same as the animation's initialValue, so the card sits off to the left
    // during the 600 ms delay.
    var offsetX by remember { mutableStateOf(-500f) }
    // Holds 62.5 only until the first animation frame replaces it with value / 8.
    var angle by remember { mutableStateOf(62.5f) }

    ConstraintLayout(
        modifier = modifier.width(274.dp).height(237.dp)
            .offset(x = offsetX.dp)
            .graphicsLayer {
                // rotationZ is in degrees, so the card turns about its centre while the offset
                // moves it.
                rotationZ = angle
            }
    ) {
        val (statusIcon, ticket) = createRefs()

        // The badge is 74dp tall and the ticket starts 37dp down, so they overlap; zIndex 1 keeps
        // the badge drawn over the ticket.
        Surface(
            modifier = Modifier.size(74.dp).zIndex(1f)
                .constrainAs(statusIcon) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                },
            shape = CircleShape,
            color = FoundationsHolder.foundations.layers.surface.colorLong,
            border = BorderStroke(
                1.dp,
                if (state?.success == true) FoundationsHolder.foundations.layers.success.colorLong else FoundationsHolder.foundations.layers.danger.colorLong
            ),
            elevation = 0.dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                WGImage(
                    imageSource = if (state?.success == true) {
                        ImageSource(Icons.Default.Check)
                    } else {
                        ImageSource(Icons.Default.Clear)
                    },
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = if (state?.success == true) FoundationsHolder.foundations.layers.success.colorLong else FoundationsHolder.foundations.layers.danger.colorLong
                )
            }
        }

        // Pushed 37dp down so that the badge sits half on and half above the ticket.
        ConstraintLayout(
            modifier = Modifier.wrapContentSize()
                .constrainAs(ticket) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top, 37.dp)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            val (title, separator, message) = createRefs()
            // The ticket drawable fills the inner layout and is tinted with the surface colour, so
            // its shape comes from the drawable and its colour from the theme.
            WGImage(
                imageSource = ImageSource(R.drawable.order_completion_dialog),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = FoundationsHolder.foundations.layers.surface.colorLong
            )
            // The title box is anchored 56dp from the top, below the overlapping badge, and is
            // limited to two centred lines.
            Box(
                modifier = Modifier.fillMaxWidth().height(62.dp)
                    .padding(horizontal = 18.dp, vertical = 0.dp)
                    .constrainAs(title) {
                        top.linkTo(parent.top, 56.dp)
                        bottom.linkTo(separator.top, 2.dp)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = state?.title?.toString(LocalContext.current) ?: "",
                    modifier = Modifier.wrapContentSize(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
            // The separator is centred vertically in the ticket, so the title sits above the
            // middle and the message below it.
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentWidth()
                    .padding(horizontal = 32.dp)
                    .constrainAs(separator) {
                        centerVerticallyTo(parent)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The first and last dashes are half as wide as the ones in between.
                (0..12).forEach { index ->
                    if (index == 0 || index == 12) {
                        // Index 0 and index 12 give 2 × 4dp, and the 11 inner dashes give 11 ×
                        // 8dp, for 96dp of dashes in all.
                        WGSeparatorView(modifier = Modifier.width(4.dp))
                    } else {
                        WGSeparatorView(modifier = Modifier.width(8.dp))
                    }
                }
            }
            // Fills the space from the separator down to 16dp above the ticket's bottom; unlike
            // the title, longer messages are cut to four lines with an ellipsis.
            Box(
                modifier = Modifier.fillMaxWidth().height(86.dp)
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .constrainAs(message) {
                        top.linkTo(separator.bottom)
                        bottom.linkTo(parent.bottom, 16.dp)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = state?.message?.toString(LocalContext.current) ?: "",
                    modifier = Modifier.wrapContentSize(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
        }
    }
    // Slides the coupon in from the left while rotating it into place.
    LaunchedEffect(Unit){
        // Drives one value from -500 to 0 over 1200 ms after a 600 ms delay. The easing's second
        // control point has y = 1.4, so the value overshoots past 0 before settling, and the card
        // swings slightly right before it comes to rest.
        animate(
            initialValue = -500f,
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 1200,
                delayMillis = 600,
                easing = CubicBezierEasing(0.1f, 0.4f, 0.65f, 1.4f)
            )
        ) { value, _ ->
            angle = value / 8f
            // Both fields come from the same value: at -500 the angle is -62.5 degrees, at -80 it
            // is -10, and at 0 the card rests upright at its laid-out position, read as dp.
            offsetX = value
        }
    }
}

/**
 * Full-screen entry point. It only renders and forwards events; all content and outcome decisions
 * come from the state, and null intents make every tap a no-op.
 */
@Composable
fun OrderCompletionScreen(
    state: KmmOrderCompletionState?,
    intents: KmmOrderCompletionIntents?
){
    BaseScreen {
        ConstraintLayout(modifier = Modifier.fillMaxSize()
            .background(Color.White)) {
            // Drawn first and stretched with FillBounds, so the image may distort to cover the
            // screen behind everything else.
            WGImage(
                imageSource = ImageSource(
                    if (state?.success == true) {
                        R.drawable.order_success_bg
                    } else {
                        R.drawable.order_fail_bg
                    }
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            val (closeButton, couponDialog, actionButton) = createRefs()

            // zIndex 2 keeps the close target above the coupon, which uses 1, so taps reach it
            // wherever the two overlap.
            Box(
                modifier = Modifier.size(40.dp)
                    .zIndex(2f)
                    .clickableIf {
                        intents?.onCloseScreenClick()
                    }
                    .constrainAs(closeButton) {
                        top.linkTo(parent.top, 8.dp)
                        end.linkTo(parent.end, 8.dp)
                    },
                contentAlignment = Alignment.Center
            ) {
                WGImage(
                    imageSource = ImageSource(Icons.Default.Close),
                    contentDescription = "close",
                    modifier = Modifier.size(24.dp),
                    tint = FoundationsHolder.foundations.layers.onPrimary.colorLong
                )
            }
            // Centred on the screen; the animation offset and rotation apply on top of this
            // centred position.
            CouponDialog(
                modifier = Modifier.zIndex(1f)
                    .constrainAs(couponDialog) {
                        centerTo(parent)
                    },
                state = state
            )
            // The whole padded full-width row, 48dp above the bottom, is the tap target for
            // onActionClick.
            Text(
                text = state?.actionText?.toString(LocalContext.current) ?: "",
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .zIndex(2f)
                    .clickableIf {
                        intents?.onActionClick()
                    }
                    .constrainAs(actionButton) {
                        bottom.linkTo(parent.bottom, 48.dp)
                    },
                color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                textAlign = TextAlign.Center,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
        }
    }

    // The system back press goes to the same onCloseScreenClick intent as the close button.
    BackHandler {
        intents?.onCloseScreenClick()
    }
}

/**
 * Passes a real KmmOrderCompletionViewModel as the intents, so preview taps go to its handlers.
 */
@Preview
@Composable
fun OrderCompletionScreenPreview(){
    OrderCompletionScreen(state = KmmOrderCompletionState(
        success = true,
        title = StringDesc.Raw("Order Completed"),
        message = StringDesc.Raw("Your order has been completed successfully! A confirmation email has be sent to your email address."),
        actionText = StringDesc.Raw("Go back to home")
    ),
        intents = KmmOrderCompletionViewModel())
}
