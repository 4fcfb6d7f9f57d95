/*
 * Draws a full-width, 64 dp order bar in the primary colour, with the item count and total price
 * on the left and an action label with a forward arrow on the right. Clicks reach onClick only
 * while enabled is true, and the preview renders the bar with sample values.
 */
package gr.valdato.wave_grocery.order

import app.ui.extensions.HorizontalSpace as Space
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.helpers.isEnabled
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import app.ui.extensions.clickableIf
import androidx.compose.material.icons.filled.ArrowForward

@Composable
fun StickyOrderButton(
	modifier: Modifier = Modifier,
	totalQuantity: Int?,
	totalPriceString: String?,
	enabled: Boolean,
	arrowText: StringDesc = MR.strings.order_button_continue.getKmmString(),
	onClick: () -> Unit
) {
	// The enabled flag is applied through isEnabled and checked again inside the click lambda, so
	// a disabled bar never calls onClick.
	val modif = modifier
		.testTag("StickyOrderButton")
		.fillMaxWidth()
		.height(64.dp)
		.isEnabled(enabled)
		.clickableIf {
			if (enabled) {
				onClick()
			}
		}
	
	// A zero corner radius keeps the bar square, and the elevation comes from the design
	// foundations.
	Surface(
		modifier = modif,
		shape = RoundedCornerShape(0.dp),
		color = FoundationsHolder.foundations.layers.primary.colorLong,
		elevation = FoundationsHolder.foundations.layers.mElevation.dp
	) {
		// SpaceBetween pushes the two groups to opposite edges inside 16 dp of horizontal padding.
		Row(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = 16.dp),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			// Left side: quantity and total price
			Row(
				verticalAlignment = Alignment.CenterVertically
			) {
				// The count is put in front of the localized products string, so 24 becomes "24 "
				// followed by that text.
				Text(
					text = "$totalQuantity ${MR.strings.orders_history_details_x_products.getKmmString()
						.toString(LocalContext.current)}",
					color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
					style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
				)
				Space(4)
				// A null price leaves this text empty while the row keeps its spacing.
				Text(
					text = totalPriceString ?: "",
					color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
					style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
				)
			}
			
			// Right side: action text and arrow
			Row(verticalAlignment = Alignment.CenterVertically) {
				// arrowText defaults to the continue string and is resolved with the current
				// context.
				Text(
					text = arrowText.toString(LocalContext.current),
					color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
					style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
				)
				Space(8)
				// There is no content description, since the label beside the arrow already names
				// the action.
				WGImage(
					imageSource = ImageSource(Icons.Default.ArrowForward),
					contentDescription = null,
					tint = FoundationsHolder.foundations.layers.onPrimary.colorLong
				)
			}
		}
	}
}

/**
 * Preview with 24 items, a fixed price string and the default label.
 */
@Preview
@Composable
fun StickyOrderButtonPreview() {
	StickyOrderButton(modifier = Modifier,
		totalQuantity = 24,
		totalPriceString = "62.79$",
		enabled = true,
		onClick = { })
}
