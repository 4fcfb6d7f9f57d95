/*
 * Describes the CMS configuration payload for kotlinx.serialization: a top-level "data" array of
 * CmsConfiguration entries, plus an "included" object that groups related resources into typed
 * lists by their JSON key. Every property is nullable and mutable, so callers must null-check each
 * list before reading.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.configuration

import gr.valdato.kmmsharedmodule.api.lucentCms.deliveryServiceType.CmsDeliveryServiceType
import gr.valdato.kmmsharedmodule.api.lucentCms.navigationItem.CmsNavigationItem
import gr.valdato.kmmsharedmodule.api.lucentCms.profileMenuItem.CmsProfileItemMenu
import gr.valdato.kmmsharedmodule.api.lucentCms.replacementOptionType.CmsReplacementOptionType
import gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms.AppDowntimeModel
import gr.valdato.kmmsharedmodule.api.lucentCms.updateAndDowntimeCms.AppForceUpdateModel
import gr.valdato.kmmsharedmodule.api.lucentCms.whatsNewItem.CmsWhatsNewItem

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pairs the primary configuration records with their included resources; how they reference each
 * other is defined in the nested types.
 */
@Serializable
class CmsConfigurationResponse (
    @SerialName(value = "data")
    var data : ArrayList<CmsConfiguration>?,
    @SerialName(value = "included")
    var included : CmsIncludedModel?
) {
    /**
     * Keys mix snake_case resource types with camelCase ones ("appForceUpdateAndroid",
     * "appDowntime"), so each SerialName must match the CMS exactly or that list will not bind.
     */
    @Serializable
    class CmsIncludedModel (
        @SerialName(value = "navigation_item")
        var navigationItems : List<CmsNavigationItem>?,
        @SerialName(value = "whats_new_item")
        var whatsNewItems : List<CmsWhatsNewItem>?,
        @SerialName(value = "profile_menu_item")
        var profileItemMenus : List<CmsProfileItemMenu>?,
        @SerialName(value = "delivery_service_type")
        var deliveryServiceTypes : List<CmsDeliveryServiceType>?,
        @SerialName(value = "replacement_option_type")
        var replacementOptionTypes : List<CmsReplacementOptionType>?,
        @SerialName(value = "appForceUpdateAndroid")
        var appForceUpdateModels : List<AppForceUpdateModel>?,
        @SerialName(value = "appDowntime")
        var appDowntimeModels : List<AppDowntimeModel>?,

    )
}
