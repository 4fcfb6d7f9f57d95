/*
 * Serializable type with no properties, so it encodes as an empty object and holds no data.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms

import kotlinx.serialization.Serializable

@Serializable
class FeatureDowntime()
