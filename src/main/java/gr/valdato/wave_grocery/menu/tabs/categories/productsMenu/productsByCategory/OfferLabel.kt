/*
 * Renders a one-line offer label inside a rounded, optionally bordered surface, with an optional
 * narrow shaded strip and icon before the text. Sizes, corner radii, elevation, text style and
 * flags all come from an OfferLabelStyle, while colors come from the shared theme in
 * FoundationsHolder. The caller's modifier applies only to the outer surface, ahead of the style's
 * width, height and start padding.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import com.valdato.selnovo.atoms.button.RADButtonStyle
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

@Composable
fun OfferLabel(offerLabel: String, modifier: Modifier, offerLabelStyle: OfferLabelStyle) {
  // The icon is read once because it decides both the leading icon and the matching trailing
  // spacer.
  val icon = offerLabelStyle.icon
  Row {
    // cornerRadius needs at least four entries, or indexing throws; index 2 is bottomStart and
    // index 3 is bottomEnd, so arrayListOf(0.dp, 8.dp, 0.dp, 8.dp) rounds only the right corners.
    // Surface adds its shape and background after this modifier, so paddingStart leaves blank
    // space before the label rather than inside it.
    Surface(
      modifier = modifier
        .wrapContentWidth()
        .height(offerLabelStyle.height)
        .padding(start = offerLabelStyle.paddingStart),
      shape = RoundedCornerShape(
        topStart = offerLabelStyle.cornerRadius[0],
        topEnd = offerLabelStyle.cornerRadius[1],
        bottomEnd = offerLabelStyle.cornerRadius[3],
        bottomStart = offerLabelStyle.cornerRadius[2]),
      color = FoundationsHolder.foundations.layers.background.colorLong,
      border = if (offerLabelStyle.hasBorder) BorderStroke(width = 1.dp,
        color = FoundationsHolder.foundations.layers.g300.colorLong) else null,
      elevation = offerLabelStyle.elevation
    ) {
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The strip is an empty 8dp block that fills the surface's fixed height, rounded only on
        // its right side with the primary button's corner radii.
        if (offerLabelStyle.hasStartingShadow) {
          Surface(
            shape =
            RoundedCornerShape(
              topEnd = RADButtonStyle.primaryStyle.cornerRadius.topEnd,
              bottomEnd = RADButtonStyle.primaryStyle.cornerRadius.bottomEnd),
            color = FoundationsHolder.foundations.layers.g400.colorLong,
            modifier = Modifier
              .width(8.dp)
              .fillMaxHeight(),
            elevation = 0.dp
          ) {
          }
        }
        // An 8dp gap plus a 16dp tinted icon, balanced by the trailing gap below, so labels with
        // icons get even side spacing.
        if (icon != null) {
          HorizontalSpace(space = 8)
          WGImage(
            imageSource = ImageSource(icon),
            contentDescription = "discount icon",
            modifier = Modifier.size(16.dp),
            tint = FoundationsHolder.foundations.layers.g300.colorLong
          )
        }
        // Width wraps the text, so long text widens the label; it is clipped without an ellipsis
        // only when the parent constrains the width.
        Text(
          text = offerLabel,
          modifier = Modifier
            .padding(4.dp),
          color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Clip,
          maxLines = 1,
          style = offerLabelStyle.textStyle
        )
        if (icon != null) {
          HorizontalSpace(space = 8)
        }
      } // row
    } // card
  } // row
}
