/*
 * Fetches configuration documents from the CMS and turns them into domain config objects. Each
 * config call sends a GET on the shared CMS HTTP client to a URL from KmmLucentApiConstants. It
 * then deserializes the body into the matching Cms response type and returns the result of that
 * response's transformer. The file call instead uses a separate file client and returns the raw
 * body text.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lucent

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.lucentCms.cartPromotedProducts.CmsCartPromotedProductsConfigResponse
import gr.valdato.kmmsharedmodule.api.lucentCms.cartPromotedProducts.CmsCartPromotedProductsConfigTransformer
import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsConfigurationResponse
import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsLucentTransformer
import gr.valdato.kmmsharedmodule.api.lucentCms.designSystem.CmsDesignSystemResponse
import gr.valdato.kmmsharedmodule.api.lucentCms.designSystem.CmsDesignSystemTransformer
import gr.valdato.kmmsharedmodule.api.lucentCms.homepage.CmsHomepageConfigResponse
import gr.valdato.kmmsharedmodule.api.lucentCms.homepage.CmsHomepageConfigTransformer
import gr.valdato.kmmsharedmodule.base.configs.CartPromotedProductsConfig
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

import io.ktor.client.call.body
import io.ktor.client.request.get

class KmmLucentApiServicesImpl : IKmmLucentApiServices {
	/**
	 * No errors are caught here, so network or deserialization failures propagate to the caller of
	 * each config method.
	 */
	override suspend fun getHomepageConfig(): HomepageConfig =
		RestClient.lucentHttpClient.get(KmmLucentApiConstants.HOMEPAGE_CONFIG_URL).body<CmsHomepageConfigResponse>()
			.let { CmsHomepageConfigTransformer(it).transform() }

	override suspend fun getDesignSystemConfig(): DesignSystemConfig =
		RestClient.lucentHttpClient.get(KmmLucentApiConstants.DESIGN_SYSTEM_CONFIG_URL).body<CmsDesignSystemResponse>()
			.let { CmsDesignSystemTransformer(it).transform() }

	/**
	 * The configuration schema is paired with CmsLucentTransformer, so the response type, URL and
	 * transformer must be changed together.
	 */
	override suspend fun getRemoteConfig(): RemoteConfig =
		RestClient.lucentHttpClient.get(KmmLucentApiConstants.REMOTE_CONFIG_URL).body<CmsConfigurationResponse>()
			.let { CmsLucentTransformer(it).transform() }

	override suspend fun getCartPromotedProductsConfig(): CartPromotedProductsConfig =
		RestClient.lucentHttpClient.get(KmmLucentApiConstants.CART_PROMOTED_PRODUCTS_CONFIG_URL)
			.body<CmsCartPromotedProductsConfigResponse>()
			.let { CmsCartPromotedProductsConfigTransformer(it).transform() }

	/**
	 * A null url skips the request entirely and yields null. Otherwise the whole response body
	 * comes back as one unparsed string, such as the CSV contents.
	 */
	override suspend fun getProductsAndOffersStringFromCsvFile(url: String?): String? =
		url?.let { RestClient.lucentForFileHttpClient.get(it).body<String>() }
}
