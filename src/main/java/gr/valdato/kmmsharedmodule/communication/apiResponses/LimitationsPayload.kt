/*
 * Carries order limitations read from the JSON key orders, null when the key is absent.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class LimitationsPayload {
    var orders: OrderLimitations? = null;
}
