/*
 * Serializable country record with a single name, a dial code, a code and a flag URL string.
 */
package gr.valdato.kmmsharedmodule.utils

import kotlinx.serialization.Serializable

@Serializable
data class CountryUIModel(
    val name: String,
    val dialCode: String,
    val code: String,
    val flagUrl: String
)
