/*
 * Draws one store as a tappable carousel tile: a rounded, elevated card showing the store's name
 * and address, with the store's icon placed across the card's top edge. A 160dp ConstraintLayout
 * positions the card and the icon against its own bounds. The whole tile is wrapped with
 * clickableIf, whose lambda forwards to onSelect. Colours, elevation and text styles are read from
 * FoundationsHolder.foundations.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import app.foundations.FoundationsHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout



import gr.valdato.wave_grocery.customViews.WGImage

import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun DefaultMapCarouselItemView(store: RADStoreModel, onSelect: () -> Unit) {
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(160.dp)
                .background(Color.Transparent)
                .clickableIf { onSelect() },
    ) {
        // The two references tie each child below to its constraints: card for the Surface, image
        // for the icon.
        val (image, card) = createRefs()

        // Card is pushed down so the store icon overlaps its top edge
        Surface(
            modifier =
                Modifier
                    .height(124.dp)
                    .constrainAs(card) {
                        // The 36dp top margin plus the fixed 124dp height adds up to the parent's
                        // 160dp, so the top and bottom links agree and leave no slack.
                        top.linkTo(parent.top, 36.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        centerHorizontallyTo(parent)
                    },
            shape = RoundedCornerShape(24.dp),
            color = FoundationsHolder.foundations.layers.surface.colorLong,
            elevation = FoundationsHolder.foundations.layers.mElevation.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The 48dp gap keeps the name below the part of the card that the icon covers.
                VerticalSpace(48)
                // Name and address are each held to one ellipsized line so long text cannot grow
                // past the card's fixed 124dp height.
                Text(
                    text = store.name,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                VerticalSpace(8)
                Text(
                    text = store.address,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                VerticalSpace(28)
            }
        }

        // The icon is declared after the Surface, so it is drawn over the card where the two
        // overlap.
        WGImage(
            store.icon,
            null,
            Modifier
                .width(64.dp)
                .constrainAs(image) {
                    // The icon's top sits at 4dp while the card starts at 36dp, so the icon begins
                    // 32dp above the card's top edge.
                    top.linkTo(parent.top, 4.dp)
                    centerHorizontallyTo(parent)
                }
        )
    }
}
