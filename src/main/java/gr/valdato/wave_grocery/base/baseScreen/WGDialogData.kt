/*
 * Describes one dialog: message, a positive button defaulting to OK, optional neutral and negative
 * buttons, style and dismissibility.
 */
package gr.valdato.wave_grocery.base.baseScreen

data class WGDialogData(
    val message: String,
    val positiveButton: WGDialogStyle.Button = WGDialogStyle.Button("OK", null, false),
    val neutralButton: WGDialogStyle.Button? = null,
    val negativeButton: WGDialogStyle.Button? = null,
    val style: WGDialogStyle = WGDialogStyle.default,
    val canDismiss: Boolean = true
)
