/*
 * A callback that carries the chosen MediaModel and its index in the strip.
 */
package media

/**
 * Told when a thumbnail of the media strip is chosen.
 */
interface MediaSelectionListener {
    fun onMediaSelected(item: MediaModel, position: Int)
}
