/*
 * Callbacks a store search view raises for typing start, searched terms, clearing, and voice
 * search with its result handler.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.content.Intent
import androidx.activity.result.ActivityResult

interface IRADSearchView {
    fun onSearchAction(term: String?, isFinalSearch: Boolean)
    fun onSearchCleared()
    fun onSearchTypeBegin()
    fun onVoiceSearchClick(intent: Intent, action: (result: ActivityResult) -> Unit)
}
