/*
 * Renders one store row in the search results: the store name above its address, both in
 * onSurfaceHigh colour, spaced 4dp apart and aligned to the start.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

@Composable
fun DefaultSearchResultStoreListItemView(
    store: RADStoreModel,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableIf { onClick() },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top)
    ) {
        // Each line is capped at one line with an ellipsis, which keeps long names and addresses
        // from growing the row. The name uses h4 and the address uses bodyReg.
        Text(
            text = store.name,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
        )

        Text(
            text = store.address,
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
        )
    }
}
