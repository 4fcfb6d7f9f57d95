/*
 * Declares the one operation a home screen exposes for refreshing its menu remotely.
 */
package gr.valdato.wave_grocery.menu.tabs.home

interface IHomeFragment {
    fun updateMenuRemotely()
}
