/*
 * Draws one rounded, clickable option card with a title and an optional subtitle, for choices such
 * as a delivery slot or a payment method. The caller owns which option is selected: it passes
 * `selected` in and gets only the `onSelected` callback back, so the card never changes its own
 * state. All colours, corner radius and text styles come from `FoundationsHolder.foundations`. The
 * private previews place a single card on the theme background to show the selected, unselected,
 * one-line, two-line and disabled cases.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.helpers.isEnabled
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * Tapping an option that is already selected does nothing, so a parent that keeps one selected
 * option gets no repeat callback for the current choice.
 */
@Composable
fun HorizontalOption(
	titleText: String,
	subtitleText: String?,
	selected: Boolean,
	enabled: Boolean = true,
	onSelected: () -> Unit,
) {
	// The selected colour reads index 3 of `layers.additional`, so that list must have at least
	// four entries or this indexing throws.
	val backgroundColor = if (selected) {
		FoundationsHolder.foundations.layers.additional[3].colorLong
	} else {
		FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
	}
	// Clicks only report a selection while the option is enabled and not already selected
	val clickableModifier = Modifier
		.wrapContentSize()
		.clickableIf {
			if (!selected && enabled) {
				onSelected()
			}
		}
		.isEnabled(enabled)
	Surface(
		modifier = clickableModifier,
		shape = RoundedCornerShape(
			size = FoundationsHolder.foundations.layers.cornerRadius.dp
		),
		elevation = 0.dp,
		color = backgroundColor
	) {
		// With a subtitle the card gets 16dp horizontal and 8dp vertical padding; with a single
		// line it gets 16dp on every side.
		val padding = if (subtitleText != null) {
			Modifier.padding(
				horizontal = 16.dp,
				vertical = 8.dp
			)
		} else {
			Modifier.padding(16.dp)
		}
		Column(
			modifier = padding
		) {
			Text(
				text = titleText,
				color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
				style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
			)
			// Only null hides the subtitle; an empty string still draws an empty second `Text` and
			// uses the two-line padding above.
			if (subtitleText != null) {
				Text(
					text = subtitleText,
					color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
					style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
				)
			}
		}
	}
}

/**
 * Each preview wraps one card in a full-width, centred column with a 16dp gap above and below. Its
 * `onSelected` is empty, so taps in a preview change nothing.
 */
@Preview
@Composable
private fun SelectedTwoLinesPreview() {
	Column(
		modifier = Modifier
			.background(
				color = FoundationsHolder.foundations.layers.background.colorLong
			)
			.fillMaxWidth(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(16)
		HorizontalOption(
			titleText = "Σημερα Πέμπτη",
			subtitleText = "14:00 - 16:00",
			selected = true,
			onSelected = {}
		)
		VerticalSpace(16)
	}
}

@Preview
@Composable
private fun SelectedOneLinePreview() {
	Column(
		modifier = Modifier
			.background(
				color = FoundationsHolder.foundations.layers.background.colorLong
			)
			.fillMaxWidth(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(16)
		HorizontalOption(
			titleText = "Μετρητά ή POS στην παράδοση",
			subtitleText = null,
			selected = true,
			onSelected = {}
		)
		VerticalSpace(16)
	}
}

@Preview
@Composable
private fun UnselectedTwoLinesPreview() {
	Column(
		modifier = Modifier
			.background(
				color = FoundationsHolder.foundations.layers.background.colorLong
			)
			.fillMaxWidth(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(16)
		HorizontalOption(
			titleText = "Πέμπτη 14/12",
			subtitleText = "14:00 - 16:00",
			selected = false,
			onSelected = {}
		)
		VerticalSpace(16)
	}
}

@Preview
@Composable
private fun UnselectedOneLinePreview() {
	Column(
		modifier = Modifier
			.background(
				color = FoundationsHolder.foundations.layers.background.colorLong
			)
			.fillMaxWidth(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(16)
		HorizontalOption(
			titleText = "Μετρητά ή POS στην παράδοση",
			subtitleText = null,
			selected = false,
			onSelected = {}
		)
		VerticalSpace(16)
	}
}

@Preview
@Composable
private fun UnselectedOneLineUnavailablePreview() {
	Column(
		modifier = Modifier
			.background(
				color = FoundationsHolder.foundations.layers.background.colorLong
			)
			.fillMaxWidth(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		VerticalSpace(16)
		// This is the only preview that sets `enabled = false`, which shows the unavailable state;
		// the other previews use the default of true.
		HorizontalOption(
			titleText = "Μετρητά ή POS στην παράδοση",
			subtitleText = null,
			selected = false,
			enabled = false,
			onSelected = {}
		)
		VerticalSpace(16)
	}
}
