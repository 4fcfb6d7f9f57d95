/*
 * Contract for view-model preference holders that can be reset through one clear call.
 */
package gr.valdato.kmmsharedmodule.prefs.vmPrefs

interface BaseViewModelPrefs {

    fun clear()
}
