/*
 * Search view callbacks; voice search passes an Intent to launch and a handler for its
 * ActivityResult.
 */
package gr.valdato.wave_grocery.customViews

import android.content.Intent
import androidx.activity.result.ActivityResult

interface IWGSearchView {
    fun onSearchAction(term: String)
    fun onVoiceSearchClick(intent: Intent, action: (ActivityResult) -> Unit)
    fun onSearchTypeBegin()
    fun onSearchCleared()
}
