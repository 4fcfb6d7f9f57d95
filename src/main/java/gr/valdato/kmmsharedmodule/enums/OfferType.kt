/*
 * Offer kinds, each tied to a string type, with getEnum turning a type string back into a
 * constant.
 */
package gr.valdato.kmmsharedmodule.enums

enum class OfferType(val type : String) {
    SPECIAL_OFFER("special-offer"),
    PERCENTAGE("percentage"),
    AMOUNT("amount"),
    WEB_ONLY_PERCENTAGE("web-only-percentage"),
    WEB_ONLY_AMOUNT("web-only-amount"),
    NONE("none"),
    SUPER("super"),
    WEB_ONLY("web-only"),
    GENERAL("general");

    companion object {
        /**
         * Null or unrecognised strings map to NONE, as does "none" itself, so a missing type and
         * an explicit none look the same. For example, "web-only-amount" gives WEB_ONLY_AMOUNT,
         * while "Web-Only" gives NONE.
         */
        fun getEnum(type: String?) : OfferType {
            return when (type) {
                SPECIAL_OFFER.type -> SPECIAL_OFFER
                PERCENTAGE.type -> PERCENTAGE
                AMOUNT.type -> AMOUNT
                WEB_ONLY_PERCENTAGE.type -> WEB_ONLY_PERCENTAGE
                WEB_ONLY_AMOUNT.type -> WEB_ONLY_AMOUNT
                NONE.type -> NONE
                SUPER.type -> SUPER
                WEB_ONLY.type -> WEB_ONLY
                GENERAL.type -> GENERAL
                else -> NONE
            }
        }
    }
}
