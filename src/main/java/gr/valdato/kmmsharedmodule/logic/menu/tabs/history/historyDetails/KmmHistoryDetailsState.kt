/*
 * Holds the immutable state of the history details screen. The view model changes it only through
 * copy inside updateState, and the getters below give the same fields second names.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import java.util.ArrayList
import dev.icerock.moko.resources.desc.StringDesc

/**
 * randomString receives a new UUID whenever the list is rebuilt. Because of that, two states whose
 * lists compare equal still differ under data class equality.
 */
data class KmmHistoryDetailsState(
    val shouldShowMyo: Boolean = false,
    val myoViewData: MyoViewData? = null,

    val orderNumber: String? = null,
    val orderInfoUIModel: OrderInfoUIModel? = null,
    val totalProductsCount: Int = 0,
    val totalPrice: String? = null,
    val orderProducts: ArrayList<OrderProductsSectionUIModel>? = null,
    val shouldShowSuccessSnackbar: Boolean = false,
    val successSnackbarString: StringDesc? = null,
    val shouldShowQuantityAnimation: Boolean = false,
    val quantityAnimationString: String? = null,
    val shouldEnableAddAll: Boolean = true,
    val randomString: String? = null,
    val showListBottomsheet: Boolean = false
)
{
    /**
     * Each alias reads its backing field again on every access, so it can never disagree with it.
     * For example, showAddAllButton returns shouldEnableAddAll.
     */
    val orderProductUIModels get() = orderProducts
    val quantityAnimationText get() = quantityAnimationString
    val showAddAllButton get() = shouldEnableAddAll
    val showListsBottomsheet get() = showListBottomsheet
    val showMyoView get() = shouldShowMyo
    val showQuantityAnimation get() = shouldShowQuantityAnimation
    val showSnackbar get() = shouldShowSuccessSnackbar
    val snackbarMessage get() = successSnackbarString
}
