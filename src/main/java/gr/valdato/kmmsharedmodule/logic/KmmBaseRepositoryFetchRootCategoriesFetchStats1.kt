/*
 * Writes any value, including null, to standard output.
 */
package gr.valdato.kmmsharedmodule.logic

internal fun printValue(
    value: Any?
) = println(value)
