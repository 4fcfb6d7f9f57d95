/*
 * Declares the suspending calls that load content-managed configuration (homepage, design system,
 * remote settings and cart promoted products), each as a domain config object. It also declares a
 * call that fetches a file's text by URL.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lucent

import gr.valdato.kmmsharedmodule.base.configs.CartPromotedProductsConfig
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

interface IKmmLucentApiServices {
	suspend fun getHomepageConfig(): HomepageConfig
	suspend fun getDesignSystemConfig(): DesignSystemConfig
	suspend fun getRemoteConfig(): RemoteConfig
	suspend fun getCartPromotedProductsConfig(): CartPromotedProductsConfig
	/**
	 * Both the URL and the result are nullable, so callers must handle a null string.
	 */
	suspend fun getProductsAndOffersStringFromCsvFile(url: String?): String?
}
