/*
 * Draws a small indeterminate spinner, 24dp wide with a 2dp stroke, tinted with the theme's
 * primary layer color and centered in a box.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun LoadMoreFooterView() {
  // With a bare Modifier the box wraps the spinner, so the centering only matters when parent
  // constraints make the box larger.
  Box(
    modifier = Modifier,
    contentAlignment = Alignment.Center
  ) {
    CircularProgressIndicator(
      modifier = Modifier.size(24.dp),
      color = FoundationsHolder.foundations.layers.primary.colorLong,
      strokeWidth = 2.dp
    )
  } // box
}
