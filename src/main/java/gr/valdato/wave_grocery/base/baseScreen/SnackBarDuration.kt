/*
 * Snackbar display times in seconds: LONG is 4, SHORT is 2 and CUSTOM carries any value.
 */
package gr.valdato.wave_grocery.base.baseScreen

sealed class SnackBarDuration(open val seconds: Int) {
    object LONG : SnackBarDuration(4)
    object SHORT : SnackBarDuration(2)
    /**
     * CUSTOM overrides seconds and passes it to the parent, so CUSTOM(5).seconds is 5.
     */
    data class CUSTOM(override val seconds: Int) : SnackBarDuration(seconds)
}
