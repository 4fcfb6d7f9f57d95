/*
 * Selects whether OR tests for a match or for no match.
 */
package gr.valdato.kmmsharedmodule.utils

enum class EnumEqType {
    EQUAL, NOT_EQUAL
}
