/*
 * Empty open base class giving these request classes one common supertype.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

open class KmmApiBaseRequest
