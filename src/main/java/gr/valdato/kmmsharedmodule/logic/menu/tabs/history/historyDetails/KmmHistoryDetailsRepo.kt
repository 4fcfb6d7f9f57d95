/*
 * Builds the UI models for a past order's detail screen. Three info rows (date, service time
 * window, and address or shop) are derived locally from a HistoryOrderModel, while product and
 * offer sections are fetched from the API. buildOrderInfoUIModel combines the private row
 * builders. getOrderProductsAndOffers checks the id, runs the request through performRequest from
 * KmmBaseRepository, builds the sections, syncs them with DBCartPrefs and then passes them to the
 * completion callback.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.utils.buildHistoryDetailsProductsSections
import gr.valdato.kmmsharedmodule.utils.getDateFromTimestamp
import gr.valdato.kmmsharedmodule.utils.getWeekDayFromTimestamp
import gr.valdato.kmmsharedmodule.utils.isTakeAway
import gr.valdato.kmmsharedmodule.utils.transformTimeStampToHour
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.HistoryOrderItemsResponse

/**
 * Both the coroutine context and the API service are constructor defaults, so a caller can supply
 * other implementations.
 */
class KmmHistoryDetailsRepo(
        override var coroutineContext: CoroutineContext = Dispatchers.Default,
        private val api: IKmmApiServices = KmmApiServicesImpl(),
) : KmmBaseRepository() {

    private fun getDeliveryAddressInfo(order: HistoryOrderModel): OrderInfoUIModel.InfoItem {
        // Take-away orders show the shop's street, number and city under a fixed label; other
        // orders show the customer's street and number, labelled with the localized name of the
        // address type.
        return if (order.isTakeAway()) {
            OrderInfoUIModel.InfoItem(
                    typeText = getString(MR.strings.orders_history_details_shop),
                    infoText = "${order.shop?.address?.street} ${order.shop?.address?.streetNo}, ${order.shop?.address?.city}"
            )
        } else {
            OrderInfoUIModel.InfoItem(
                    typeText = AddressType.getEnum(order.address?.type).localizedName,
                    infoText = "${order.address?.street} ${order.address?.streetNo}"
            )
        }
    }

    /**
     * The weekday label and the date text are both taken from the slot's start timestamp.
     */
    private fun getDeliveryDateInfo(order: HistoryOrderModel): OrderInfoUIModel.InfoItem {
        return OrderInfoUIModel.InfoItem(
                typeText = getWeekDayFromTimestamp(order.timeSlotStartTimestamp),
                infoText = getDateFromTimestamp(order.timeSlotStartTimestamp, false)
        )
    }

    private fun getDeliveryServiceInfo(order: HistoryOrderModel): OrderInfoUIModel.InfoItem {
        // The info text is the start hour and the end hour of the time slot joined by a dash, next
        // to the name of the selected service.
        return OrderInfoUIModel.InfoItem(
                typeText = RemoteConfig.DeliveryServiceType.getServiceNameFromType(order.selectedService),
                infoText = "${transformTimeStampToHour(order.timeSlotStartTimestamp)} - ${transformTimeStampToHour(order.timeSlotEndTimestamp)}"
        )
    }

    /**
     * A null order gives a model with all three rows null, so the caller always gets an object
     * back.
     */
    fun buildOrderInfoUIModel(order: HistoryOrderModel?): OrderInfoUIModel {
        return OrderInfoUIModel(
                date = if (order != null) getDeliveryDateInfo(order) else null,
                service = if (order != null) getDeliveryServiceInfo(order) else null,
                address = if (order != null) getDeliveryAddressInfo(order) else null,
        )
    }

    fun getOrderProductsAndOffers(orderId: String?, completionBlock: (List<OrderProductsSectionModel>) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // A null or empty id goes straight to errorBlock with a default error and makes no API
        // call.
        if (orderId.isNullOrEmpty()) errorBlock(KmmErrorWrapperModel())
        else performRequest({ response: HistoryOrderItemsResponse ->
            buildHistoryDetailsProductsSections(response.products, response.offers).let { uiModels ->
                DBCartPrefs.syncOrderProductsSectionsWithCart(uiModels)
                // The sections reach the caller only after they have been synced with the cart
                // prefs.
                completionBlock(uiModels)
            }
        }, errorBlock) { api.productsApiServices().getHistoryOrderItemsV3(orderId) }
    }
}
