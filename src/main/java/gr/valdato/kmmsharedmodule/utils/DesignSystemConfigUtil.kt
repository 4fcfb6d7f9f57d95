/*
 * Two public compile-time string constants, each holding its own name as text.
 */
package gr.valdato.kmmsharedmodule.utils

const val DARK = "DARK"
const val V2 = "V2"
