/*
 * Special offer kinds parsed from lowercase codes, with NONE as the default.
 */
package gr.valdato.kmmsharedmodule.enums

enum class SpecialOfferTypeEnum(val type: String) {
    GROUPED("grouped"),
    COMBINED("combined"),
    NONE("none");

    companion object {
        /**
         * Null or unknown codes also map to NONE, so callers cannot tell them apart from an
         * explicit "none".
         */
        fun getEnum(type: String?): SpecialOfferTypeEnum {
            return when (type) {
                GROUPED.type -> GROUPED
                COMBINED.type -> COMBINED
                NONE.type -> NONE
                else -> NONE
            }
        }
    }
}
