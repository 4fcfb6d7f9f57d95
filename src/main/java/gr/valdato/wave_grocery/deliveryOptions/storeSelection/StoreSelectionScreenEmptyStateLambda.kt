/*
 * Exposes the list empty-state view as a reusable composable lambda.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection

import androidx.compose.runtime.Composable

internal val StoreSelectionScreenEmptyStateLambda: @Composable () -> Unit @Composable get() = {
    ListEmptyState()
}
