/*
 * Draws a placeholder block with rounded corners. The block is filled with the brush from
 * getShimmerBrush, and its size comes entirely from the caller's modifier.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.getShimmerBrush

@Composable
fun ShimmerItemView(modifier: Modifier) {
    Surface(
        modifier = modifier, shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp)

    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(getShimmerBrush())
        )
    }
}
