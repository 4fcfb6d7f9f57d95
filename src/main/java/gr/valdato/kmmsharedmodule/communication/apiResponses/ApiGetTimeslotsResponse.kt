/*
 * Holds the serialized shape of a timeslots reply, with nested classes for the payload, per-slot
 * details and extra info, and turns it into a GetTimeslotsResponse through transform.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.GetTimeslotsResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiGetTimeslotsResponse : KmmApiBaseResponse() {
    var payload: ApiGetTimeSlotsPayload? = null
    var extraInfo : ApiExtraInfo? = null

    @Serializable
    class ApiExtraInfo {
        var deliversPostalCode: Boolean? = null
    }
    @Serializable
    class ApiGetTimeSlotsPayload {
        /**
         * Both the list and its entries are nullable, so a missing key or a null element decodes
         * without failing.
         */
        var timeslots : ArrayList<Timeslot?>? = null
    }
    @Serializable
    class TimeSlotsExtraInfo {
        var deliversPostalCode: Boolean? = null
        var mobile: ApiTimeSlotsExtraInfoMobile? = null
    }
    @Serializable
    class ApiTimeSlotsExtraInfoMobile {
        var message: String? = null
        var errorMessage: String? = null
    }
    @Serializable
    class Timeslot {
        /**
         * The wire key is _id, so renaming this property does not change the serialized name.
         */
        @SerialName("_id")
        var id: String? = null
        var shopId: String? = null
        var isAvailable: Boolean? = null
        var timeSlotEnd: Long? = null
        var timeSlotStart: Long? = null
        var maxExpressOrderVolume: Int? = null
        var extraInfo: TimeSlotsExtraInfo? = null
    }

    override fun transform(): KmmBaseResponse {
        // A missing payload passes null timeslots on to the domain response.
        return GetTimeslotsResponse(payload?.timeslots, extraInfo)
    }

}
