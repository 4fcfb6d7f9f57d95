/*
 * Models a design-system payload decoded with kotlinx.serialization: an outer object holding an id
 * and a nested content object of theme values. The content object groups colour strings, integer
 * elevations, radii and button heights, tile style strings, and CmsIcon entries for social links,
 * address types and delivery modes. Decoding passes from the JSON object into CmsDesignSystem,
 * whose content field is filled by the Content serializer, which hands each icon key to CmsIcon's
 * own serializer. Every property is a mutable var, so callers can overwrite values after decoding.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.designSystem

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties are nullable but have no default value. Under kotlinx.serialization's standard
 * Json behaviour, the keys content and id must therefore still be present in the input, though
 * either may be null. A missing key fails decoding unless the Json instance relaxes that rule. The
 * property names double as JSON keys here, so renaming either one changes the expected input.
 */
@Serializable
class CmsDesignSystem(
    var content: Content?,
    var id: String?
    ) {

    @Serializable
    class Content(
        @SerialName("primary_light") var primaryLight: String?,
        @SerialName("primary_base") var primaryBase: String?,
        @SerialName("primary_dark") var primaryDark: String?,
        @SerialName("secondary_light") var secondaryLight: String?,
        @SerialName("secondary_base") var secondaryBase: String?,
        @SerialName("secondary_dark") var secondaryDark: String?,
        @SerialName("complementary_success") var complementarySuccess: String?,
        @SerialName("complementary_warning") var complementaryWarning: String?,
        @SerialName("complementary_info") var complementaryInfo: String?,
        @SerialName("complementary_danger") var complementaryDanger: String?,
        @SerialName("additional") var additional: ArrayList<String>?,
        @SerialName("greyscale_5") var greyscale5: String?,
        @SerialName("greyscale_4") var greyscale4: String?,
        @SerialName("greyscale_3") var greyscale3: String?,
        @SerialName("greyscale_2") var greyscale2: String?,
        @SerialName("greyscale_1") var greyscale1: String?,
        @SerialName("transparent") var transparent: String?,
        @SerialName("surface") var surface: String?,
        @SerialName("background") var background: String?,
        @SerialName("on_primary") var onPrimary: String?,
        @SerialName("on_secondary") var onSecondary: String?,
        @SerialName("on_danger") var onDanger: String?,
        @SerialName("on_success") var onSuccess: String?,
        @SerialName("on_warning") var onWarning: String?,
        @SerialName("on_surface_high_emphasis") var onSurfaceHighEmphasis: String?,
        @SerialName("on_surface_low_emphasis") var onSurfaceLowEmphasis: String?,
        @SerialName("s_elevation") var sElevation: Int?,
        @SerialName("m_elevation") var mElevation: Int?,
        @SerialName("l_elevation") var lElevation: Int?,
        @SerialName("xl_elevation") var xlElevation: Int?,
        @SerialName("xxl_elevation") var xxlElevation: Int?,
        @SerialName("generic_radius") var genericRadius: Int?,
        @SerialName("button_radius") var buttonCornerRadius: ArrayList<Int>?,
        @SerialName("borders") var borders: Int?,
        @SerialName("outlined_input_field") var outLinedInputField: Boolean?,
        @SerialName("s_button_height") var sButtonHeight: Int?,
        @SerialName("m_button_height") var mButtonHeight: Int?,
        @SerialName("l_button_height") var lButtonHeight: Int?,
        @SerialName("category_tile") var categoryTile: String?,
        @SerialName("product_tile") var productTile: String?,
        @SerialName("offer_label") var offerLabel: String?,
        @SerialName("cart_product_tile") var cartProductTile: String?,
        @SerialName("home_header") var homeHeader: String?,
        @SerialName("category_toolbar") var categoryToolbar: String?,
        @SerialName("category_header") var categoryHeader: String?,
        @SerialName("products_catalogue") var productsCatalogue: String?,
        @SerialName("order_product_tile") var orderProductTile: String?,
        @SerialName("social_media_facebook") var facebook: CmsIcon?,
        @SerialName("social_media_instagram") var instagram: CmsIcon?,
        @SerialName("social_media_twitter") var twitter: CmsIcon?,
        @SerialName("social_media_youtube") var youtube: CmsIcon?,
        @SerialName("social_media_messenger") var messenger: CmsIcon?,
        @SerialName("social_media_tiktok") var tiktok: CmsIcon?,
        @SerialName("social_media_linkedin") var linkedin: CmsIcon?,
        @SerialName("social_media_whatsapp") var whatsapp: CmsIcon?,
        @SerialName("home_address_type_icon_unselected") var homeAddressIconUnselectedUrl: CmsIcon?,
        @SerialName("home_address_type_icon_selected")var homeAddressIconSelectedUrl: CmsIcon?,
        @SerialName("work_address_type_icon_unselected") var workAddressIconUnselectedUrl: CmsIcon?,
        @SerialName("work_address_type_icon_selected")var workAddressIconSelectedUrl: CmsIcon?,
        @SerialName("other_address_type_icon_unselected") var otherAddressIconUnselectedUrl: CmsIcon?,
        @SerialName("other_address_type_icon_selected")var otherAddressIconSelectedUrl: CmsIcon?,
        @SerialName("normal_delivery_icon_unselected") var normalDeliveryIconUnselectedUrl: CmsIcon?,
        @SerialName("normal_delivery_icon_selected") var normalDeliveryIconSelectedUrl: CmsIcon?,
        @SerialName("express_delivery_icon_unselected") var expressDeliveryIconUnselectedUrl: CmsIcon?,
        @SerialName("express_delivery_icon_selected") var expressDeliveryIconSelectedUrl: CmsIcon?,
        @SerialName("takeaway_delivery_icon_unselected") var takeAwayDeliveryIconUnselectedUrl: CmsIcon?,
        @SerialName("takeaway_delivery_icon_selected") var takeAwayDeliveryIconSelectedUrl: CmsIcon?,

        )
}
