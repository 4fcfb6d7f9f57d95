/*
 * Shows a tappable cart icon driven by a shared-module cart view model. The view model is created
 * once inside remember, and its state is watched into a Compose mutable state that the layout
 * reads, so each emitted state recomposes the icon. The DisposableEffect closes that watch and
 * destroys the view model when the composable leaves the composition. When the cart quantity
 * passes the greaterThan(0) check, a count badge, the icon and a price line are shown; otherwise
 * only the centred icon appears.
 */
package gr.valdato.wave_grocery.menu

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import gr.valdato.kmmsharedmodule.base.Closeable
import gr.valdato.kmmsharedmodule.logic.cartIcon.KmmCartIconComponentViewModel
import gr.valdato.kmmsharedmodule.logic.cartIcon.KmmCartIconState
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import app.ui.extensions.clickableIf

@Composable
fun CartIcon(
    modifier: Modifier = Modifier,
    iconTint: Color = FoundationsHolder.foundations.layers.primary.colorLong,
    textColor: Color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
    onCartClick: () -> Unit
) {

    // Starts from a default KmmCartIconState so the first frame has something to read before the
    // watcher writes its first value here.
    val state = remember { mutableStateOf<KmmCartIconState?>(KmmCartIconState()) }

    // Subscription to the view model's state, closed when the composable leaves the composition
    var stateObserver = remember<Closeable?> { null }

    // The watcher is registered before init() is called, so anything init() publishes already has
    // an observer; the model is kept for as long as this composable stays in the composition.
    val viewModel = remember {
        val model = KmmCartIconComponentViewModel()
        stateObserver = model.state.watchScope { state.value = it }
        model.init()
        model
    }

    // Keyed on the remembered view model, so the cleanup runs when the composable leaves the
    // composition; the subscription is closed first, then the model is destroyed.
    DisposableEffect(viewModel) {
        onDispose {
            stateObserver?.close()
            viewModel.onDestroy()
        }
    }

    // The 44dp minimum width and height keep the tap area at that size even when only the 24dp
    // icon is shown.
    ConstraintLayout(
        modifier = modifier
            .widthIn(min = 44.dp)
            .heightIn(min = 44.dp)
            .clickableIf { onCartClick() }
    ) {
        val (iconView, badgeView, priceView) = createRefs()

        // Chooses the layout. With a quantity of 3 the badge reads "3" and the price text appears
        // under the icon; with 0 only the plain centred icon is drawn.
        if ((state.value?.totalCartQuantity).greaterThan(0)) {
            // zIndex 2 draws the badge over the icon in the top-end corner, and the 100dp corner
            // radius rounds the 16dp-minimum surface into a pill.
            Surface(
                modifier = Modifier
                    .zIndex(2f)
                    .widthIn(min = 16.dp)
                    .heightIn(min = 16.dp)
                    .constrainAs(badgeView) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                shape = RoundedCornerShape(100.dp),
                color = FoundationsHolder.foundations.layers.additional[3].colorLong,
                elevation = FoundationsHolder.foundations.layers.mElevation.dp
            ) {
                Text(
                    text = state.value?.totalCartQuantity.toString(),
                    modifier = Modifier.padding(0.dp),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }

            WGImage(
                ImageSource(R.drawable.cart),
                "cart",
                Modifier.size(24.dp).constrainAs(iconView) {
                    centerTo(parent)
                    // The icon is centred, then linked to the top with an 8dp margin and its
                    // bottom to the price, which stacks it above the price line.
                    top.linkTo(parent.top, margin = 8.dp)
                    start.linkTo(parent.start, margin = 0.dp)
                    bottom.linkTo(priceView.top)
                },
                iconTint
            )

            // Falls back to empty text when the state is null.
            Text(
                text = state.value?.totalCartPriceText ?: "",
                modifier = Modifier.constrainAs(priceView) {
                    centerHorizontallyTo(parent)
                    top.linkTo(iconView.bottom)
                    bottom.linkTo(parent.bottom)
                },
                color = textColor,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
        } else {
            // With no items, the icon is centred alone with no badge or price.
            WGImage(
                ImageSource(R.drawable.cart),
                "cart",
                Modifier.size(24.dp).constrainAs(iconView) {
                    centerTo(parent)
                },
                iconTint
            )
        }
    }
}

@Preview
@Composable
fun CartPreview() {
    // The preview passes a no-op click handler but still creates a real view model through
    // remember.
    CartIcon { }
}
