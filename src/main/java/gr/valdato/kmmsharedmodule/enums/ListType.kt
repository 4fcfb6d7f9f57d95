/*
 * List kinds with their string types; getEnum parses a type string and falls back to FAVOURITES.
 */
package gr.valdato.kmmsharedmodule.enums

enum class ListType(val type:String)
{
    FAVOURITES("favorites"),
    SUGGESTED("suggested"),
    USER_DEFINED("user-defined");

    companion object{
        /**
         * Null, unknown or differently cased input such as "Favorites" yields FAVOURITES, so the
         * result is never null.
         */
        fun getEnum(type: String?) : ListType
        {
            return when (type) {
                FAVOURITES.type -> FAVOURITES
                SUGGESTED.type -> SUGGESTED
                USER_DEFINED.type -> USER_DEFINED
                else -> FAVOURITES
            }
        }
    }
}
