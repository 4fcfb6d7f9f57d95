/*
 * Wraps a single serializable phone string, null when the key is absent.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class PhoneModel {
    var phone: String? = null
}
