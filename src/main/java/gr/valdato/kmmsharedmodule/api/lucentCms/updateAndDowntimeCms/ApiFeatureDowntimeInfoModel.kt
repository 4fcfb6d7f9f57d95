/*
 * Serializable feature downtime notice; title, message and type default to empty strings, while
 * the time window and app version lists default to null.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiFeatureDowntimeInfoModel {
    var title: String = ""
    var message: String = ""
    var type: String = ""
    var fromTime: String? = null
    var toTime: String? = null
    /**
     * Separate app version lists for Android and iOS.
     */
    var appVersionsAndroid: ArrayList<String>? = null
    var appVersionsIos: ArrayList<String>? = null
}
