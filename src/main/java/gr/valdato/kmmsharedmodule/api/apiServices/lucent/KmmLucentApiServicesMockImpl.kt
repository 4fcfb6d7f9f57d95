/*
 * Stands in for the Lucent API service by meeting IKmmLucentApiServices without any network call:
 * each config getter returns a freshly default-constructed config object, and the CSV getter
 * ignores its url argument.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lucent

import gr.valdato.kmmsharedmodule.base.configs.CartPromotedProductsConfig
import gr.valdato.kmmsharedmodule.base.configs.DesignSystemConfig
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

class KmmLucentApiServicesMockImpl : IKmmLucentApiServices {

    override suspend fun getRemoteConfig(): RemoteConfig {
        return RemoteConfig()
    }

    override suspend fun getHomepageConfig(): HomepageConfig {
        return HomepageConfig()
    }

    override suspend fun getCartPromotedProductsConfig(): CartPromotedProductsConfig {
        return CartPromotedProductsConfig()
    }

    /**
     * The url is not read, so null or any other value gives the same result.
     */
    override suspend fun getProductsAndOffersStringFromCsvFile(url: String?): String {
        return ""
    }

    override suspend fun getDesignSystemConfig(): DesignSystemConfig {
        return DesignSystemConfig()
    }
}
