/*
 * Waits 100 milliseconds and then runs the callback; if the coroutine is cancelled during the
 * delay, the callback never runs.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import kotlinx.coroutines.delay

suspend fun SearchQueryClearedEffect(
	onSearchQueryCleared: () -> Unit
) {
	delay(100)
	onSearchQueryCleared()
}
