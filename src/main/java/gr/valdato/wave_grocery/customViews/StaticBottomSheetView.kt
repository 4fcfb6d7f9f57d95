/*
 * Draws a fixed, non-modal sheet in ordinary layout. A column in the theme background color holds
 * an optional 16 dp gap and then a full-width surface that wraps the caller's content. The surface
 * uses the same corner radius, elevation and surface color from FoundationsHolder as
 * ScreenWithBottomSheet, so both sheets look alike.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun StaticBottomSheetView(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    contentView: @Composable () -> Unit
) {

    Column(
        modifier = modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no width modifier the spacer only adds height, leaving a 16 dp band of the column's
        // background above the surface.
        if (showDivider) Spacer(
            modifier = Modifier
                .height(16.dp)
                .background(FoundationsHolder.foundations.layers.background.colorLong)
        )
        Surface(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape =
            RoundedCornerShape(
                topStart = FoundationsHolder.foundations.layers.cornerRadius.dp,
                topEnd = FoundationsHolder.foundations.layers.cornerRadius.dp
            ),
            color = FoundationsHolder.foundations.layers.surface.colorLong,
            elevation = FoundationsHolder.foundations.layers.mElevation.dp
        ) {
            contentView()
        }
    }
}
