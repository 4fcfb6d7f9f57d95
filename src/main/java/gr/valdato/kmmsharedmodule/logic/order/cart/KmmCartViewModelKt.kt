/*
 * Holds private cart constants: a default express fee and a cents divider.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

private const val DEFAULT_EXPRESS_FEE = 600.toDouble()

private const val CENTS_DIVIDER = 100
