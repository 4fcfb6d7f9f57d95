/*
 * Draws the badge for a group of clustered map markers: a 38dp circular surface in the primary
 * colour, with a thin g300 border and elevation, showing the count centred in onPrimary h4 text.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun DefaultMapClusterView(size: Int) {
    Surface(
        modifier = Modifier.size(38.dp),
        shape = CircleShape,
        color = FoundationsHolder.foundations.layers.primary.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = FoundationsHolder.foundations.layers.mElevation.dp
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = size.toString(),
                color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
            )
        }
    }
}

@Preview
@Composable
private fun DefaultMapClusterViewPreview() {
    DefaultMapClusterView(size = 5)
}
