/*
 * Receives a card scan's result: either a failure or the decoded code.
 */
package gr.valdato.wave_grocery.customViews

interface CardScannerCallback {
    fun onFail()
    fun onSuccess(code: String)
}
