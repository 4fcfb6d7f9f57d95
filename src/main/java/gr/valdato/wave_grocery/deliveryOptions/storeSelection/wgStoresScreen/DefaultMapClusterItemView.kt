/*
 * Draws one store's marker for a map cluster item: the store icon alone at 32dp, or, when the
 * store is pointed, the same icon centred over a looping pulse of three concentric circles in the
 * primary layer colour. ActiveMarkerAnimation holds the pulse and is composed only in the pointed
 * branch, so unpointed markers run no animation.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import selnovo.atoms.ImageSource
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage

@Composable
private fun ActiveMarkerAnimation() {
    val color = FoundationsHolder.foundations.layers.primary.colorLong
    val infiniteTransition = rememberInfiniteTransition(label = "active-marker-inf-anim")
    // Scale climbs linearly from 0.5 to 1 over 800 ms, then Restart jumps it back to 0.5 instead
    // of reversing, which gives a repeating outward pulse.
    val scaleFactor by infiniteTransition.animateFloat(
        initialValue = .5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "active-marker-scale-anim"
    )

    // Radius is half of the 114dp canvas, so 57dp. The circles use the full, half and quarter
    // radius with rising alpha. At scale 0.5 they span 28.5, 14.25 and about 7.1 dp, and they
    // double by scale 1.
    Canvas(modifier = Modifier.size(114.dp), onDraw = {
        val center = Offset(size.width / 2, size.height / 2)
        val radius = size.width / 2
        drawCircle(color.copy(alpha = .1f), radius * scaleFactor, center)
        drawCircle(color.copy(alpha = .3f), (radius / 2) * scaleFactor, center)
        drawCircle(color.copy(alpha = .5f), (radius / 4) * scaleFactor, center)
    })
}

@Composable
fun DefaultMapClusterItemView(store: RADStoreModel, isPointed: Boolean) {
    if (isPointed) {
        // The Box matches the 114dp canvas, so the centred 32dp icon sits in the middle of the
        // pulse. The animation is the first child, so the icon is drawn over it.
        Box(
            modifier = Modifier.size(114.dp),
            contentAlignment = Alignment.Center
        ) {
            ActiveMarkerAnimation()
            WGImage(
                imageSource = store.icon,
                contentDescription = store.name,
                modifier = Modifier.size(32.dp)
            )
        }

    }
    else {
        WGImage(
            imageSource = store.icon,
            contentDescription = store.name,
            modifier = Modifier.size(32.dp)
        )
    }
}

@Preview
@Composable
private fun DefaultMapClusterItemViewPreview() {
    DefaultMapClusterItemView(
        store = RADStoreModel(
            "1",
            ImageSource(R.drawable.ic_search),
            "Store 1",
            "Address 1",
            0.0,
            0.0
        ),
        isPointed = true
    )
}
