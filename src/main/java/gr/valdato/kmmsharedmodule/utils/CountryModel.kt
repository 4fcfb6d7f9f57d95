/*
 * Serializable country record holding two name strings, a dial code and a country code.
 */
package gr.valdato.kmmsharedmodule.utils

import kotlinx.serialization.Serializable

@Serializable
data class CountryModel(
    val name: String,
    val nameEl: String,
    val dialCode: String,
    val code: String
)
