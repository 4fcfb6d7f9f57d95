/*
 * Turns a one-based position into a translated ordinal word, using order as the key.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * Ordinal words (first to tenth) for the one-based positions 1 to 10.
 */
enum class NumericOrderEnum(val order: Int, private val nameRes: StringResource) {
    FIRST(1, MR.strings.numeric_order_first),
    SECOND(2, MR.strings.numeric_order_second),
    THIRD(3, MR.strings.numeric_order_third),
    FOURTH(4, MR.strings.numeric_order_fourth),
    FIFTH(5, MR.strings.numeric_order_fifth),
    SIXTH(6, MR.strings.numeric_order_sixth),
    SEVENTH(7, MR.strings.numeric_order_seventh),
    EIGHTH(8, MR.strings.numeric_order_eighth),
    NINTH(9, MR.strings.numeric_order_ninth),
    TENTH(10, MR.strings.numeric_order_tenth);

    val localizedName: String
        get() = getString(nameRes)

    /**
     * Lookup compares order, not ordinal: getEnum(3) gives THIRD, whose ordinal is 2. getEnum(0)
     * or getEnum(11) fall back to FIRST, so every position past ten reads as first.
     */
    companion object {
        /** A position outside 1 to 10 gives FIRST. */
        fun getEnum(order: Int): NumericOrderEnum = entries.firstOrNull { it.order == order } ?: FIRST
    }
}
