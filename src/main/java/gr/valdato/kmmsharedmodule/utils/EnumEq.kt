/*
 * Pending enum comparison built by IS or IS_NOT, resolved by OR.
 */
package gr.valdato.kmmsharedmodule.utils

data class EnumEq<T: Enum<T>>(
    val check: T?, val value: T, val type: EnumEqType
)
