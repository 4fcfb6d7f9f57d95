/*
 * Returns mock service objects and fixed values without calling the backend. Each override narrows
 * its return type to the concrete mock class, so code holding this class reaches mock-specific
 * members without casts. The class is open, so a subclass can replace single accessors or values.
 */
package gr.valdato.kmmsharedmodule.api.apiServices

import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.KmmAuthKritikosApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.categories.KmmCategoriesApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.lists.KmmListsApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.lucent.KmmLucentApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.order.KmmOrderApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.products.KmmProductsApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.shops.KmmShopsApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.apiServices.user.KmmUserApiServicesMockImpl
import gr.valdato.kmmsharedmodule.api.models.ApiConfiguration

open class KmmApiServicesMockImpl: IKmmApiServices {

	override fun authApiServices(): KmmAuthApiServicesMockImpl =
		KmmAuthApiServicesMockImpl()

	override fun authKritikosApiServices(): KmmAuthKritikosApiServicesMockImpl =
		KmmAuthKritikosApiServicesMockImpl()

	override fun categoriesApiServices(): KmmCategoriesApiServicesMockImpl =
		KmmCategoriesApiServicesMockImpl()

	/**
	 * Returns a default-constructed ApiConfiguration, so the result depends only on that class's
	 * default values.
	 */
	override suspend fun getConfiguration(): ApiConfiguration =
		ApiConfiguration()

	/**
	 * Narrows the interface's String? to a non-null String and returns the same fixed text on
	 * every call. Callers' null handling is therefore never exercised through this class.
	 */
	override suspend fun getTermsAndConditions(): String =
		"terms and conditions"

	override fun listsApiServices(): KmmListsApiServicesMockImpl =
		KmmListsApiServicesMockImpl()

	override fun lucentApiServices(): KmmLucentApiServicesMockImpl =
		KmmLucentApiServicesMockImpl()

	override fun orderApiServices(): KmmOrderApiServicesMockImpl =
		KmmOrderApiServicesMockImpl()

	override fun productsApiServices(): KmmProductsApiServicesMockImpl =
		KmmProductsApiServicesMockImpl()

	override fun shopsApiServices(): KmmShopsApiServicesMockImpl =
		KmmShopsApiServicesMockImpl()

	override fun userApiServices(): KmmUserApiServicesMockImpl =
		KmmUserApiServicesMockImpl()
}
