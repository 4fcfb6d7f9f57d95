/*
 * Serializable payment types, each keyed by a lowercase string code.
 */
package gr.valdato.kmmsharedmodule.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentTypeEnum(val type: String) {
    CARD("card"),
    CASH("cash");

    companion object {
        /**
         * Null or unmatched codes such as "CARD" fall back to CASH instead of failing.
         */
        fun getEnum(type: String?): PaymentTypeEnum {
            return when (type) {
                CARD.type -> CARD
                CASH.type -> CASH
                else -> CASH
            }
        }
    }
}
