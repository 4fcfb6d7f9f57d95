/*
 * Callbacks for a products search view: typed query, voice search via an Intent with an
 * ActivityResult callback, and cancel.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu

import android.content.Intent
import androidx.activity.result.ActivityResult

interface IProductsSearchView {
    fun onProductsSearchAction(query: String)
    fun onVoiceProductsSearchClick(intent: Intent, callback: (ActivityResult) -> Unit)
    fun onCancelProductsSearch()
}
