/*
 * Maps a stored address type string to one of three kinds, each with a translated label. Lookups
 * fall back to OTHER, so any stored value yields a kind.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * type is the value stored in a user address.
 */
enum class AddressType(val type: String, private val nameRes: StringResource) {
    HOME("home", MR.strings.home_text),
    WORK("work", MR.strings.work_text),
    OTHER("other", MR.strings.other_address_text);

    val localizedName: String
        get() = getString(nameRes)

    /**
     * Matching is exact and case-sensitive, so "Home" gives OTHER.
     */
    companion object {
        /** A null or unknown type gives OTHER. */
        fun getEnum(type: String?): AddressType = entries.firstOrNull { it.type == type } ?: OTHER
    }
}
