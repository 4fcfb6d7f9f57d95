package gr.valdato.wave_grocery.customViews

import android.content.Intent
import f.a_2

/**
 * Voice search hands over the intent together with a result callback.
 */
interface IWGSearchView {
    fun onSearchAction(term: String)
    fun onVoiceSearchClick(intent: Intent, action: (a_2) -> Unit)
    fun onSearchTypeBegin()
    fun onSearchCleared()
}
