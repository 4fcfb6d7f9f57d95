/*
 * Module-internal scanner result callback: a scanned code string on success, nothing on failure.
 */
package gr.valdato.wave_grocery.customViews

internal interface InternalCardScannerCallback {
    fun onSuccess(code: String)
    fun onFail()
}
