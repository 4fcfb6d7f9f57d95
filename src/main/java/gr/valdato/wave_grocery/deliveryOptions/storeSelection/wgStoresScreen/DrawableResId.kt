package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import androidx.annotation.DrawableRes

/**
 * A drawable resource id, as the store screens name their bundled images.
 */
@JvmInline
value class DrawableResId(@DrawableRes val id: Int)
