/*
 * Builds the CMS document-query URLs by joining the CMS server address, a schema filter and shared
 * query parameters.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lucent

import gr.valdato.kmmsharedmodule.base.ServerAddresses

object KmmLucentApiConstants {
	/**
	 * Declared as a getter, so ServerAddresses.cms is read on every access rather than captured
	 * once.
	 */
	private val LUCENT_BASE_URL get() = "${ServerAddresses.cms}/api/documents?filter[schema]="
	private const val LUCENT_PARAMS = "&limit=100&sort=tree.order&include=*&includeFormat=bySchema"

	// semi-constants
	val DESIGN_SYSTEM_CONFIG_URL get() =	"${LUCENT_BASE_URL}design_system${LUCENT_PARAMS}"
	/**
	 * For example, this yields
	 * <cms>/api/documents?filter[schema]=homepage&limit=100&sort=tree.order&include=*&includeFormat=bySchema.
	 */
	val HOMEPAGE_CONFIG_URL get() =		  	"${LUCENT_BASE_URL}homepage$LUCENT_PARAMS"
	val REMOTE_CONFIG_URL get() = 		  	"${LUCENT_BASE_URL}configuration$LUCENT_PARAMS"
	val CART_PROMOTED_PRODUCTS_CONFIG_URL get() = "${LUCENT_BASE_URL}cart_promoted_products$LUCENT_PARAMS"
}
