/*
 * Callbacks for an empty state's buttons; only the primary click must be implemented, and the
 * secondary one does nothing by default.
 */
package gr.valdato.wave_grocery.base.baseScreen

interface IWGEmptyState {
    fun onPrimaryButtonClick()
    fun onSecondaryButtonClick() {}
}
