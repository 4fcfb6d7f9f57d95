/*
 * Declares one entry point to the backend API. Nine accessors hand out service objects for
 * separate areas, and two suspend functions fetch app-wide data directly. Callers choose an
 * implementation and reach every area through it.
 */
package gr.valdato.kmmsharedmodule.api.apiServices

import gr.valdato.kmmsharedmodule.api.apiServices.auth.IKmmAuthApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.IKmmAuthKritikosApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.categories.IKmmCategoriesApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lists.IKmmListsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lucent.IKmmLucentApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.order.IKmmOrderApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.products.IKmmProductsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.shops.IKmmShopsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.user.IKmmUserApiServices
import gr.valdato.kmmsharedmodule.api.models.ApiConfiguration

interface IKmmApiServices {
	fun authApiServices(): IKmmAuthApiServices
	fun authKritikosApiServices(): IKmmAuthKritikosApiServices
	fun categoriesApiServices(): IKmmCategoriesApiServices
	/**
	 * Because it suspends, it must be called from a coroutine. The result is non-null, so an
	 * implementation has to produce an ApiConfiguration or throw.
	 */
	suspend fun getConfiguration(): ApiConfiguration
	/**
	 * The result is nullable, and an override may narrow it to a non-null String.
	 */
	suspend fun getTermsAndConditions(): String?
	fun listsApiServices(): IKmmListsApiServices
	fun lucentApiServices(): IKmmLucentApiServices
	fun orderApiServices(): IKmmOrderApiServices
	fun productsApiServices(): IKmmProductsApiServices
	fun shopsApiServices(): IKmmShopsApiServices
	fun userApiServices(): IKmmUserApiServices
}
