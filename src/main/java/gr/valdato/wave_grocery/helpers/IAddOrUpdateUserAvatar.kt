/*
 * Callback contract for avatar flows: toggling a loader and reporting a picked image.
 */
package gr.valdato.wave_grocery.helpers

interface IAddOrUpdateUserAvatar {
    fun showLoader(value: Boolean)
    fun onImagePicked()
}
