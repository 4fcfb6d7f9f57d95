/*
 * Holds optional string references for one image's size variants, read from JSON keys that differ
 * from the property names.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ImageDetailModel {
    var original: String? = null
    /**
     * The mapping is by key: for example, JSON "mobileMid" fills xhdpi, and "webSmallThumb" fills
     * productLarge.
     */
    @SerialName("mobileSmall") var mdpi: String? = null
    @SerialName("mobileMidAndroid") var hdpi: String? = null
    @SerialName("mobileMid") var xhdpi: String? = null
    @SerialName("mobileLarge") var xxhdpi: String? = null
    @SerialName("webSmallThumb") var productLarge: String? = null
}
