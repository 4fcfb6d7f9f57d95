/*
 * Base response carrying a nullable payment-completed flag and a nullable card id.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse

class PaymentStatusResponse(
    val isPaymentCompleted: Boolean?,
    val cardId: String?
): KmmBaseResponse()
