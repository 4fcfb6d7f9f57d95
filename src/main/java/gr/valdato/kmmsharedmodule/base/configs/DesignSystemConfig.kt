/*
 * Holds a serializable design-system configuration in three sections: colour, size and elevation
 * values for the UI kit, the variant chosen for each branded screen element, and icon URLs. Every
 * property has a default, so kotlinx.serialization can decode input that omits any key or whole
 * section, leaving nulls, empty lists or V1 variants. Branded-element variants are decoded as
 * plain strings and only turned into enum constants when a caller reads an accessor, so a bad
 * variant name surfaces at that read rather than at decode time.
 */
package gr.valdato.kmmsharedmodule.base.configs

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class DesignSystemConfig {
    /**
     * Each section starts as an empty default instance and has a non-nullable type, so it is never
     * null; assigning a new instance replaces the whole section at once.
     */
    var uiKitLayers: UIKitLayers = UIKitLayers()
    var brandedElements: BrandedElements = BrandedElements()
    var iconURLs: IconURLs = IconURLs()

    /**
     * Colours are raw strings and sizes plain Ints, with no format or unit checks here. Every
     * scalar defaults to null, meaning unset, while the two lists default to empty but still
     * accept an explicit null.
     */
    @Serializable
    data class UIKitLayers (
        val primaryLight: String? = null,
        val primaryBase: String? = null,
        val primaryDark: String? = null,
        val secondaryLight: String? = null,
        val secondaryBase: String? = null,
        val secondaryDark: String? = null,
        val complementarySuccess: String? = null,
        val complementaryWarning: String? = null,
        val complementaryInfo: String? = null,
        val complementaryDanger: String? = null,
        val additional: ArrayList<String>? = ArrayList(),
        val greyscale5: String? = null,
        val greyscale4: String? = null,
        val greyscale3: String? = null,
        val greyscale2: String? = null,
        val greyscale1: String? = null,
        val transparent: String? = null,
        val surfaceSurface: String? = null,
        val surfaceBackground: String? = null,
        val onPrimary: String? = null,
        val onSecondary: String? = null,
        val onDanger: String? = null,
        val onSuccess: String? = null,
        val onWarning: String? = null,
        val onSurfaceHighEmphasis: String? = null,
        val onSurfaceLowEmphasis: String? = null,
        val sElevation: Int? = null,
        val mElevation: Int? = null,
        val lElevation: Int? = null,
        val xlElevation: Int? = null,
        val xxlElevation: Int? = null,
        val genericRadius: Int? = null,
        val buttonCornerRadius: ArrayList<Int>? = ArrayList(),
        val borders: Int? = null,
        val outlinedInputField: Boolean? = null,
        val sButtonHeight: Int? = null,
        val mButtonHeight: Int? = null,
        val lButtonHeight: Int? = null,
    )

    // Element variants are kept as raw strings; the *V accessors map them to their enum values.
    @Serializable
    data class BrandedElements(
        private val categoryTile: String = CategoryTile.V1.name,
        private val productTile: String = ProductTile.V1.name,
        private val offerLabel: String = OfferLabel.V1.name,
        private val cartProductTile: String = CartProductTile.V1.name,
        private val homeHeader: String = HomeHeader.V1.name,
        private val categoryToolbar: String = CategoryToolbar.V1.name,
        private val categoryHeader: String = CategoryHeader.V1.name,
        private val productsCatalogue: String = ProductsCatalogue.V1.name,
        private val orderProductTile: String = OrderProductTile.V1.name
    ) {
        // The constant names are the exact strings accepted by the matching private field, so a
        // new variant must be added as a constant here before any input can select it.
        enum class CategoryTile { V1, V2 }
        enum class ProductTile { V1, V1_DARK, V2, V2_DARK, V3, V3_DARK }
        enum class OfferLabel { V1, V2, V3, V4, V5 }
        enum class CartProductTile { V1 }
        enum class HomeHeader { V1, V1_DARK, V2_LIGHT, V2_DARK, V2_BRANDED_PRIMARY_LIGHT, V2_BRANDED_PRIMARY_GREY, V2_BRANDED_SECONDARY_LIGHT, V2_BRANDED_SECONDARY_GREY }
        enum class CategoryToolbar { V1, V1_DARK, V2, V2_DARK }
        enum class CategoryHeader { V1, V1_DARK, V1_PRIMARY, V1_PRIMARY_DARK, V1_SECONDARY, V1_SECONDARY_DARK, V2, V2_DARK, V2_PRIMARY, V2_PRIMARY_DARK, V2_SECONDARY, V2_SECONDARY_DARK }
        enum class ProductsCatalogue { V1, V2 }
        enum class OrderProductTile { V1, V2 }

        // Resolves on every read with valueOf, which is case-sensitive and throws
        // IllegalArgumentException for an unknown name: "V2" gives CategoryTile.V2, but "v2" or
        // "V3" throws. These accessors have no backing field, so they are not part of the
        // serialized form.
        val categoryTileV get() = CategoryTile.valueOf(categoryTile)

        // For example, productTile "V3_DARK" yields ProductTile.V3_DARK, and the default yields
        // V1.
        val productTileV get() = ProductTile.valueOf(productTile)

        val offerLabelV get() = OfferLabel.valueOf(offerLabel)

        val cartProductTileV get() = CartProductTile.valueOf(cartProductTile)

        val homeHeaderV get() = HomeHeader.valueOf(homeHeader)

        val categoryToolbarV get() = CategoryToolbar.valueOf(categoryToolbar)

        val categoryHeaderV get() = CategoryHeader.valueOf(categoryHeader)

        val productsCatalogueV get() = ProductsCatalogue.valueOf(productsCatalogue)

        // As with the other accessors, the private string is parsed again on each access, and
        // nothing is cached.
        val orderProductTileV get() = OrderProductTile.valueOf(orderProductTile)
    }

    /**
     * Each group defaults to an instance whose URLs are all null, so a missing group or key leaves
     * the matching icon unset instead of failing to decode.
     */
    @Serializable
    data class IconURLs(
        val socialMedia: SocialMedia = SocialMedia(),
        val deliveryServices: DeliveryServices = DeliveryServices(),
        val deliveryAddresses: DeliveryAddresses = DeliveryAddresses()
    ){
        @Serializable
        data class SocialMedia(
            val facebook: String? = null,
            val instagram: String? = null,
            val twitter: String? = null,
            val youtube: String? = null,
            val tiktok: String? = null,
            val messenger: String? = null,
            val whatsapp: String? = null,
            val linkedin: String? = null
        )

        /**
         * URLs come in unselected and selected pairs for each delivery type, and each half of a
         * pair may be null on its own.
         */
        @Serializable
        data class DeliveryServices(
            val normalDeliveryIconUnselectedUrl: String? = null,
            val normalDeliveryIconSelectedUrl: String? = null,
            val expressDeliveryIconUnselectedUrl: String? = null,
            val expressDeliveryIconSelectedUrl: String? = null,
            val takeAwayDeliveryIconUnselectedUrl: String? = null,
            val takeAwayDeliveryIconSelectedUrl: String? = null
        )

        /**
         * Uses the same unselected and selected pairing for home, work and other addresses.
         */
        @Serializable
        data class DeliveryAddresses(
            val homeAddressIconUnselectedUrl: String? = null,
            val homeAddressIconSelectedUrl: String? = null,
            val workAddressIconUnselectedUrl: String? = null,
            val workAddressIconSelectedUrl: String? = null,
            val otherAddressIconUnselectedUrl: String? = null,
            val otherAddressIconSelectedUrl: String? = null
        )
    }
}
