/*
 * Draws one store row as a full-width column on the background layer color, with the store name
 * over its address, each cut to a single line. The spacers give 16 above, 8 between and 16 below.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder


/**
 * If model is null, both texts fall back to an empty string, so the row keeps its spacing with
 * blank lines instead of disappearing.
 */
@Composable
fun DefaultListItemView(model: RADStoreModel?, onSelect: () -> Unit) {
    // The lambda given to clickableIf calls onSelect with no arguments, so the caller must capture
    // which store the row stands for.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .clickableIf { onSelect() },
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(16)
        // The name uses the h4 style. maxLines = 1 with Ellipsis cuts a long name to one line
        // ending in an ellipsis.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = model?.name ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        VerticalSpace(8)
        // The address uses bodyReg with the same color and one-line cut.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = model?.address ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )

        // This matches the top spacer, so the spacing adds up to 16 + 8 + 16 = 40 around the two
        // texts.
        VerticalSpace(16)
    }
}
