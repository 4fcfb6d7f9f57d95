/*
 * Implements the API entry point against the live backend through the shared RestClient. Each area
 * accessor builds a fresh service object on every call and keeps no state in this class.
 * getConfiguration and getTermsAndConditions send GET requests and decode the response body into
 * their declared return types. Any exception from the HTTP client or from decoding goes straight
 * to the suspended caller, because nothing here catches it.
 */
package gr.valdato.kmmsharedmodule.api.apiServices

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiServices.auth.IKmmAuthApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.IKmmAuthKritikosApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.KmmAuthKritikosApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.categories.IKmmCategoriesApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.categories.KmmCategoriesApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.lists.IKmmListsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lists.KmmListsApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.lucent.IKmmLucentApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lucent.KmmLucentApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.order.IKmmOrderApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.order.KmmOrderApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.products.IKmmProductsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.products.KmmProductsApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.shops.IKmmShopsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.shops.KmmShopsApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.user.IKmmUserApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.user.KmmUserApiServicesImpl
import gr.valdato.kmmsharedmodule.api.models.ApiConfiguration

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url

class KmmApiServicesImpl: IKmmApiServices {

	/**
	 * This accessor and the others like it return a new instance on every call. Callers should not
	 * rely on identity between two calls or on state kept in an earlier instance.
	 */
	override fun authApiServices(): IKmmAuthApiServices =
		KmmAuthApiServicesImpl()

	override fun authKritikosApiServices(): IKmmAuthKritikosApiServices =
		KmmAuthKritikosApiServicesImpl()

	override fun categoriesApiServices(): IKmmCategoriesApiServices =
		KmmCategoriesApiServicesImpl()

	/**
	 * Sends a GET to the path after it passes through RestClient.constructURL. The type argument
	 * of body() is inferred as ApiConfiguration from the return type, so changing that return type
	 * changes how the response is decoded.
	 */
	override suspend fun getConfiguration(): ApiConfiguration {
		val client = RestClient
		val response = client.wgHttpClient.get {
			url(client.constructURL("/api/v3/configurations"))
		}
		return response.body()
	}

	/**
	 * Follows the same GET pattern as getConfiguration. Here body() is inferred as String?, so the
	 * result is shaped by the declared return type rather than by a model class.
	 */
	override suspend fun getTermsAndConditions(): String? {
		val client = RestClient
		val response = client.wgHttpClient.get {
			url(client.constructURL("/api/users/application/terms"))
		}
		return response.body()
	}

	override fun listsApiServices(): IKmmListsApiServices =
		KmmListsApiServicesImpl()

	override fun lucentApiServices(): IKmmLucentApiServices =
		KmmLucentApiServicesImpl()

	override fun orderApiServices(): IKmmOrderApiServices =
		KmmOrderApiServicesImpl()

	override fun productsApiServices(): IKmmProductsApiServices =
		KmmProductsApiServicesImpl()

	override fun shopsApiServices(): IKmmShopsApiServices =
		KmmShopsApiServicesImpl()

	override fun userApiServices(): IKmmUserApiServices =
		KmmUserApiServicesImpl()
}
