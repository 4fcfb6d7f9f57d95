/*
 * Serializable points balance; value falls back to 0 when absent from input.
 */
package gr.valdato.kmmsharedmodule.communication.models

import kotlinx.serialization.Serializable

@Serializable
class PointsModel {
    var value: Int = 0
}
