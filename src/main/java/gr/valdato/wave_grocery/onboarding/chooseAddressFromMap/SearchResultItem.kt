/*
 * Renders one autocomplete prediction through SearchResultAddressListItemView, passing a click
 * lambda that hands that same prediction to onAddressClick.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.google.android.libraries.places.api.model.AutocompletePrediction

@Composable
fun LazyItemScope.SearchResultItem(
	prediction: AutocompletePrediction,
	onAddressClick: (AutocompletePrediction) -> Unit
) {

	SearchResultAddressListItemView(
		prediction,
		{ onAddressClick(prediction) }
	)
}
