/*
 * Store entry for the take-away lists, with a status that has a localized label and optional
 * per-store options; three id constants name entries that are not real stores.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.getString

const val STORE_UI_MODEL_SHOW_ALL_ID = "STORE_UI_MODEL_SHOW_ALL_ID"
const val STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID = "STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID"
const val STORE_UI_MODEL_CALL_STORE_OPTION_ID = "STORE_UI_MODEL_CALL_STORE_OPTION_ID"

/**
 * One store of the take-away lists. shop (the source model) and distance are set after
 * construction; latLng is the shop's (latitude, longitude).
 */
data class StoreUIModel(
    val id: String,
    val fullName: String,
    val subtitle: String,
    val status: Status,
    val options: List<Option>? = null,
    val info: String? = null,
    var isSelected: Boolean,
) {
    var shop: ShopModel? = null
    var distance: String? = null

    /**
     * Each coordinate falls back to 0.0 on its own, so a store without a shop gives (0.0, 0.0)
     * rather than null, unlike AddressUIModel.latLng, which treats that pair as absent.
     */
    val latLng: Pair<Double, Double>
        get() = Pair(shop?.address?.latitude ?: 0.0, shop?.address?.longitude ?: 0.0)

    data class Option(val id: String, val name: String?)

    enum class Status(private val nameRes: StringResource) {
        OPEN(MR.strings.delivery_options_store_status_open),
        CLOSING_SOON(MR.strings.delivery_options_store_status_closing_soon),
        CLOSED(MR.strings.delivery_options_store_status_closed),
        FULL(MR.strings.delivery_options_store_status_full);

        // Calls getString on every read instead of caching the text.
        val localizedName: String
            get() = getString(nameRes)
    }
}
