/*
 * Maps each list icon kind to an image resource from the shared MR resources, or to no image.
 */
package gr.valdato.kmmsharedmodule.enums

import gr.valdato.kmmsharedmodule.MR

import dev.icerock.moko.resources.ImageResource

enum class ListIconType {
    FAVOURITES_ICON,SUGGESTED_ICON,USER_DEFINED_ICON, ADD_TO_LIST_ICON, NO_ICON;

    companion object {
        /**
         * The else branch covers only ADD_TO_LIST_ICON today, so any constant added later also
         * gets the add-to-list image unless it gets its own branch.
         */
        fun getListIconFromEnum(listIconType: ListIconType) : ImageResource? {
            when(listIconType)
            {
                ListIconType.FAVOURITES_ICON-> return MR.images.favourite_list_icon
                ListIconType.USER_DEFINED_ICON-> return MR.images.user_defined_list_icon
                ListIconType.SUGGESTED_ICON -> return MR.images.smart_list_icon
                // NO_ICON is the only case that yields null, which is why the return type is
                // nullable.
                ListIconType.NO_ICON-> return null
                else -> return MR.images.add_to_list_icon
            }
        }
    }
}
