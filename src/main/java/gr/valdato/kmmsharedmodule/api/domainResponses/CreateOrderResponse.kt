/*
 * Wraps the optional order model of an API create-order response.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiCreateOrderResponse

class CreateOrderResponse(val order: ApiCreateOrderResponse.CreateOrderModel?) : KmmBaseResponse()
