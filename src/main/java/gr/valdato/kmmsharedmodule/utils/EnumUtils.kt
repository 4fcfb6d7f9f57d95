/*
 * Infix enum checks: `x IS A OR B` is true when x is A or B, and `x IS_NOT A OR B` is true only
 * when x is neither; a null x fails IS and passes IS_NOT.
 */
package gr.valdato.kmmsharedmodule.utils

infix fun <T: Enum<T>> T?.IS(value: T): EnumEq<T> = EnumEq<T>(this, value, EnumEqType.EQUAL)

infix fun <T: Enum<T>> T?.IS_NOT(value: T): EnumEq<T> = EnumEq<T>(this, value, EnumEqType.NOT_EQUAL)

infix fun <T: Enum<T>> EnumEq<T>.OR(value: T): Boolean = when (this.type) {
    EnumEqType.EQUAL -> {
        this.check == this.value || this.check == value
    }
    EnumEqType.NOT_EQUAL -> {
        this.check != this.value && this.check != value
    }
}

/**
 * Lookup is exact and case-sensitive, and a name matching no constant prints the exception and
 * yields null.
 */
inline fun <reified T: Enum<T>> String?.toEnum(): T? =
    try {
        enumValueOf<T>(this ?: "")
    } catch (e: IllegalArgumentException) {
        println(e)
        null
    } as T?
