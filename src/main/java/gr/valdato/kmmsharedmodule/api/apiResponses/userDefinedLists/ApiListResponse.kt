/*
 * Decodes a user-defined list payload with kotlinx.serialization and turns it into the domain
 * ListResponse through transform.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListResponse
import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the payload decode as null; the id is read
 * from the "_id" key.
 */
@Serializable
data class ApiListResponse(
	@SerialName("_id")
	val id: String? = null,
	val label: String? = null,
	val products: ArrayList<ListProduct>? = null,
	val type: String? = null,
	val userId: String? = null
) : KmmApiBaseResponse() {

	// Both fields must be present in the payload, though either may be null.
	@Serializable
	data class ListProduct(
		val probability: Double?,
		val sku: String?
	)

	/**
	 * Maps each field by name onto ListResponse and keeps nulls as they are; the caller gets the
	 * result typed as KmmBaseResponse.
	 */
	override fun transform(): KmmBaseResponse {
		return ListResponse(
			id = this.id,
			label = this.label,
			products = this.products,
			type = this.type,
			userId = this.userId
		)
	}
}
