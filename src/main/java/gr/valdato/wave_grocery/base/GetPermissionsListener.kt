/*
 * Two callbacks for a permission check: all granted, and check finished.
 */
package gr.valdato.wave_grocery.base

/**
 * Told by BaseActivity.checkMultiplePermission when every permission asked for is granted.
 */
interface GetPermissionsListener {
    fun permissionsGranted()

    fun permissionCheckEnded()
}
