/*
 * Mirrors the cart's price text and quantity from DBCartPrefs into state: init loads them once,
 * the callback passed to onCartUpdate reloads them, and onDestroy deactivates that listener.
 */
package gr.valdato.kmmsharedmodule.logic.cartIcon

import gr.valdato.kmmsharedmodule.logic.KmmBaseComponentViewModel
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs

class KmmCartIconComponentViewModel: KmmBaseComponentViewModel<KmmCartIconState>() {

    private val listener = DBCartPrefs.onCartUpdate { updateCartIconState() }

    private fun updateCartIconState() {
        val info = DBCartPrefs.getCartInfo()
        // The pair's second value becomes the price text, and its first value is turned into the
        // quantity with toInt().
        updateState { KmmCartIconState(info.second, info.first.toInt()) }
    }

    override fun init() {
        updateCartIconState()
    }

    override fun onDestroy() {
        DBCartPrefs.deactivate(listener)
    }
}
