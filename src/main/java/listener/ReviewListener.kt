/*
 * A single-method callback: completion is reported only through onSuccess.
 */
package listener

/**
 * Told when the in-app review flow has finished.
 */
interface ReviewListener {
    fun onSuccess()
}
