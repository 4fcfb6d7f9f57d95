/*
 * Reads branded-element versions from AppPrefs.designSystemConfig to choose how category screens
 * look.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.prefs.AppPrefs

object CategoryTile {

    /**
     * Missing config or a missing name gives false, so the search bar shows only for a present
     * name that does not start with "V2".
     */
    fun hasSearchBar(): Boolean =
        AppPrefs.designSystemConfig?.brandedElements?.categoryToolbarV?.name?.startsWith("V2") == false

    /**
     * A missing name becomes an empty string, which gives false.
     */
    fun isDarkThemed(): Boolean =
        AppPrefs.designSystemConfig?.brandedElements?.categoryHeaderV?.name.orEmpty().startsWith("DARK")
}
