/*
 * Carries timeslots and extra info using the API response's nested types; the list itself and each
 * entry may be null.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse

class GetTimeslotsResponse(
    val timeslots: ArrayList<ApiGetTimeslotsResponse.Timeslot?>?,
    val extraInfo: ApiGetTimeslotsResponse.ApiExtraInfo?
) : KmmBaseResponse() {

}
